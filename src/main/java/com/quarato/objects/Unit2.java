/*
 * Unit type 1 with health 2, damage 1 and cost 2. A dome adds its level, giving health 3 to 5. The
 * animation is chosen by side and that side's skin set.
 */
package com.quarato.objects;

import com.quarato.eternalstruggle.Animation;
import com.quarato.eternalstruggle.Assets;

public class Unit2 extends Objects{
    public Unit2(int PozX,int PozY, boolean humans){
        super(PozX,PozY,humans);
        health=2;
        danmage=1;
        cost=2;
        type=1;

        if(dome)
            health+=domeLevel;
    }
    public Animation getAnimation(){return this.humans ? Assets.P1l2[Assets.Player1SkinSet] : Assets.P2l2[Assets.Player2SkinSet];}
}
