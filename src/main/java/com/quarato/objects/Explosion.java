/*
 * Creates an explosion effect: plays one of two sounds chosen at random, shifts the position 5 up
 * and left, and builds a non-looping animation from the given frames.
 */
package com.quarato.objects;

import com.quarato.eternalstruggle.Animation;
import com.quarato.eternalstruggle.Assets;
import com.quarato.framework.Image;

import java.util.Random;

public class Explosion {
    private int pozx,pozy;
    private Animation animation;
    public Explosion(int PozX,int PozY,Image [] exploding){
        Random r=new Random();
        switch (r.nextInt(2)){
            case 0:
                Assets.explosion1.play(Assets.Volume);
                break;
            case 1:
                Assets.explosion2.play(Assets.Volume);
                break;
            default:break;
        }
        pozx=PozX-5;pozy=PozY-5;
        animation=new Animation();
        // A null frame array leaves the animation with no frames. Otherwise each frame lasts 100,
        // so 4 frames run 400 in total.
        if(exploding!=null){
            for(int i=0;i<exploding.length;i++)
                animation.addFrame(exploding[i],100);
            animation.setConstantLoop(false);
        }
    }

    public int getPozX(){return pozx;}
    public int getPozY(){return pozy;}

    public Animation getAnimation(){return animation;}
}
