/*
 * Handles touches on two threads. onTouch runs on the UI thread, turns each MotionEvent into
 * TouchEvents and updates per-slot state, while the game loop reads that state and drains the
 * events. Every method locks the handler, so both sides see consistent arrays. Slot i follows the
 * event's pointer index i, with id[i] holding that pointer's id, so queries by pointer id search
 * the slots with getIndex. Positions are scaled from view pixels to frame buffer pixels as they
 * arrive.
 */
package com.quarato.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.quarato.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches of up to ten pointers, scaled from the view's size to the frame buffer's,
 * and hands each batch out once.
 */
public class MultiTouchHandler implements TouchHandler {
    private static final int MAX_TOUCHPOINTS = 10;

    boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
    int[] touchX = new int[MAX_TOUCHPOINTS];
    int[] touchY = new int[MAX_TOUCHPOINTS];
    /**
     * Set to -1 for slots past the event's pointer count; pointer ids are never negative, so those
     * slots match no query.
     */
    int[] id = new int[MAX_TOUCHPOINTS];
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    int frameWidth;
    int frameHeight;

    public MultiTouchHandler(View view, int frameWidth, int frameHeight) {
        view.setOnTouchListener(this);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // A 1600x960 view gives 0.5 on both axes, so a touch at (1000, 500) becomes (500,
            // 250); a view of zero size leaves coordinates unscaled.
            float scaleX = v.getWidth() > 0 ? (float) frameWidth / v.getWidth() : 1;
            float scaleY = v.getHeight() > 0 ? (float) frameHeight / v.getHeight() : 1;
            int action = event.getActionMasked();
            int pointerIndex = event.getActionIndex();
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
                // Slots beyond the pointers in this event are cleared and get no event.
                if (i >= pointerCount) {
                    isTouched[i] = false;
                    id[i] = -1;
                    continue;
                }
                // For moves, every pointer gets a drag event.
                if (action != MotionEvent.ACTION_MOVE && i != pointerIndex) {
                    // only the pointer that went down or up changes
                    continue;
                }
                TouchEvent touchEvent = new TouchEvent();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchEvent.type = TouchEvent.TOUCH_DOWN;
                    isTouched[i] = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // A cancelled gesture is reported as a release at that event's position, so the
                // menus treat it like a tap there.
                case MotionEvent.ACTION_CANCEL:
                    touchEvent.type = TouchEvent.TOUCH_UP;
                    isTouched[i] = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                    isTouched[i] = true;
                    break;
                // Other actions, such as hover, add nothing.
                default:
                    continue;
                }
                id[i] = event.getPointerId(i);
                touchEvent.pointer = id[i];
                touchEvent.x = touchX[i] = (int) (event.getX(i) * scaleX);
                touchEvent.y = touchY[i] = (int) (event.getY(i) * scaleY);
                touchEventsBuffer.add(touchEvent);
            }
            // Returning true consumes the event, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            int index = getIndex(pointer);
            // An unknown id gives false here, and getTouchX and getTouchY give 0 for it.
            return index >= 0 && index < MAX_TOUCHPOINTS && isTouched[index];
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            int index = getIndex(pointer);
            return index < 0 || index >= MAX_TOUCHPOINTS ? 0 : touchX[index];
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            int index = getIndex(pointer);
            return index < 0 || index >= MAX_TOUCHPOINTS ? 0 : touchY[index];
        }
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            // Copies and clears under the lock, so each event is handed out once, and touches
            // arriving meanwhile wait for the next call.
            List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }

    private int getIndex(int pointerId) {
        for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
            if (id[i] == pointerId)
                return i;
        }
        return -1;
    }
}
