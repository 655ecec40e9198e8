/*
 * Forwards every query to a MultiTouchHandler, which registers itself as the view's touch listener
 * and scales touches to the given frame size. Pointer arguments are pointer ids, and
 * getTouchEvents hands out and clears the pending events.
 */
package com.quarato.framework.implementation;

import android.view.View;

import com.quarato.framework.Input;

import java.util.List;

/**
 * Touch input from the game's view, in frame buffer coordinates.
 */
public class AndroidInput implements Input {
    TouchHandler touchHandler;

    public AndroidInput(View view, int frameWidth, int frameHeight) {
        touchHandler = new MultiTouchHandler(view, frameWidth, frameHeight);
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    @Override
    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}
