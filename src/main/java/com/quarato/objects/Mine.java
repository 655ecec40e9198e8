/*
 * A stationary mine with an 8x8 hit box that follows its position, and that can jump to a random
 * spot.
 */
package com.quarato.objects;

import android.graphics.Rect;

import java.util.Random;

public class Mine {
    private int PozX,PozY;
    private Rect rect=new Rect(0,0,0,0);

    public Mine(int PozX,int PozY){
        this.PozX=PozX;
        this.PozY=PozY;
        rect.set(PozX,PozY,PozX+8,PozY+8);
    }

    public Rect getRect(){return rect;}
    public int getPozX(){return PozX;}
    public int getPozY(){return PozY;}

    /**
     * The nextInt bounds give x from 200 to 599 and y from 150 to 479, and the hit box moves with
     * the mine.
     */
    public void setNewCortinates(){
        Random r=new Random();
        PozX=r.nextInt(400)+200;
        PozY=r.nextInt(330)+150;
        rect.set(PozX,PozY,PozX+8,PozY+8);
    }
}
