/*
 * Unit type 2 with health 4, damage 1 and cost 3. A dome adds level 1 to 3, giving health 5 to 7.
 * The animation is chosen by side and that side's skin set.
 */
package com.quarato.objects;

import com.quarato.eternalstruggle.Animation;
import com.quarato.eternalstruggle.Assets;

public class Unit3 extends Objects{
    public Unit3(int PozX,int PozY, boolean humans){
        super(PozX,PozY,humans);
        health=4;
        danmage=1;
        cost=3;
        type=2;

        if(dome)
            health+=domeLevel;
    }
    @Override
    public Animation getAnimation(){return this.humans ? Assets.P1l3[Assets.Player1SkinSet] : Assets.P2l3[Assets.Player2SkinSet];}
}
