/*
 * A touch listener that also reports each pointer's down state and position, and a list of touch
 * events.
 */
package com.quarato.framework.implementation;

import android.view.View;

import com.quarato.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {

    boolean isTouchDown(int pointer);

    int getTouchX(int pointer);

    int getTouchY(int pointer);

    List<Input.TouchEvent> getTouchEvents();
}
