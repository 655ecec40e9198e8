/*
 * Base unit with a position, a 32x32 hit box, a side flag, stats filled in by subclasses and an
 * optional dome perk rolled at construction. Subclasses set health, damage, cost and type and
 * override getAnimation, which returns null here.
 */
package com.quarato.objects;

import android.graphics.Rect;

import com.quarato.eternalstruggle.Animation;
import com.quarato.eternalstruggle.Assets;

import java.util.Random;

public class Objects extends Thread{
    protected int cost;
    protected boolean humans;
    private int PozX;
    private int PozY;
    protected int type;
    protected int danmage,health;

    protected boolean dome=false;
    protected byte domeLevel=0;

    protected Rect rect=new Rect(0,0,0,0);

    public Objects(int PozX,int PozY,boolean humans){
        this.PozX=PozX;
        this.PozY=PozY;
        this.humans=humans;
        rect.set(PozX,PozY,PozX+32,PozY+32);

        // In perk mode the dome is on with a 50% chance. Its level is random from 1 to 3 when
        // PerkModeAdd is set, otherwise 3. Outside perk mode the dome stays false with level 0.
        if(Assets.PerkMode)
        {
            Random r=new Random();
            dome=r.nextBoolean();

            if(dome)
            {
                if(Assets.PerkModeAdd)
                    domeLevel=(byte) (r.nextInt(3)+1);
                else
                    domeLevel=3;
            }
            else
                domeLevel=0;
        }
    }
    private void UpdateHitBox(){rect.set(PozX,PozY,PozX+32,PozY+32);}

    public Rect getRect(){return rect;}
    public int getPozX(){return PozX;}
    public int getPozY(){return PozY;}
    /**
     * Moves horizontally by a relative amount, so -2 shifts left by 2, then re-syncs the hit box.
     * The y position never changes here.
     */
    public void setNewPosition(int x){PozX+=x;UpdateHitBox();}
    public boolean getHumans(){return humans;}
    /**
     * Subtracts the given amount, so setHealth(1) on health 3 leaves 2.
     */
    public void setHealth(int h){health-=h;}
    public int getDanmage(){return danmage;}
    public int getHealth(){return this.health;}
    public int getCost(){return cost;}
    public Animation getAnimation(){return null;}
    public int getType(){return type;}

    public boolean isDomeActive(){
        return dome;
    }
    public byte getDomeLevel(){
        return domeLevel;
    }
}
