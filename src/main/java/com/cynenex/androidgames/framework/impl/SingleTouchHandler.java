/*
 * Records the first finger's down, move and up on the render view as TouchEvents in framebuffer
 * pixels. It also keeps the last position, and whether a finger is down, for polling. The UI
 * thread writes through onTouch while the game reads through the getters, and each side takes the
 * handler's lock. getTouchEvents drains the buffer, so each event reaches one caller.
 */
package com.cynenex.androidgames.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.cynenex.androidgames.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one finger on the render view and scales its position from the view's size to the
 * framebuffer's.
 */
public class SingleTouchHandler implements TouchHandler {
    boolean isTouched;
    int touchX;
    int touchY;
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    int frameWidth;
    int frameHeight;

    public SingleTouchHandler(View view, int frameWidth, int frameHeight) {
        view.setOnTouchListener(this);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            TouchEvent touchEvent = new TouchEvent();
            // getAction is compared whole, so pointer-indexed actions from a second finger match
            // no case and are consumed without being recorded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent.type = TouchEvent.TOUCH_DOWN;
                    isTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                    isTouched = true;
                    break;
                // A cancelled gesture is reported as TOUCH_UP, so a screen sees the finger lifted.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchEvent.type = TouchEvent.TOUCH_UP;
                    isTouched = false;
                    break;
                default:
                    // Returning true still consumes the event even though nothing is recorded.
                    return true;
            }

            // Scales view pixels to frame pixels, and the int cast truncates: on a view 1080 wide,
            // x 540.0 becomes 540 * 320 / 1080 = 160.
            touchEvent.x = touchX = (int) (event.getX() * frameWidth / v.getWidth());
            touchEvent.y = touchY = (int) (event.getY() * frameHeight / v.getHeight());
            touchEventsBuffer.add(touchEvent);
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Only pointer 0 can be down; any other index reports false.
            return pointer == 0 && isTouched;
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            // The pointer index is ignored, and after a release this still returns the last
            // position.
            return touchX;
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return touchY;
        }
    }

    /**
     * A new list each call, so a screen that changes screens while it walks its events keeps them.
     */
    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }
}
