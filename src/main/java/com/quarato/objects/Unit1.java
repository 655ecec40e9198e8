/*
 * Unit type 0 with health 1, damage 1 and cost 1. A dome adds its level to health, so level 3
 * gives health 4. The animation is chosen by side and that side's skin set.
 */
package com.quarato.objects;

import com.quarato.eternalstruggle.Animation;
import com.quarato.eternalstruggle.Assets;

public class Unit1 extends Objects{

    public Unit1(int PozX,int PozY, boolean humans){
        super(PozX,PozY,humans);
        health=1;
        danmage=1;
        cost=1;
        type=0;

        if(dome)
            health+=domeLevel;
    }
    @Override
    public Animation getAnimation(){return this.humans ? Assets.P1l1[Assets.Player1SkinSet] : Assets.P2l1[Assets.Player2SkinSet];}
}
