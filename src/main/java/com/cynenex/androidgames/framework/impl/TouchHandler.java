package com.cynenex.androidgames.framework.impl;

import android.view.View;

import com.cynenex.androidgames.framework.Input;

import java.util.List;

/* A common interface for classes that handle swipe and touch events.
 */
public interface TouchHandler extends View.OnTouchListener {
    /**
     * Each query takes a pointer index, so several fingers can be tracked at once.
     */
    boolean isTouchDown(int pointer);

    int getTouchX(int pointer);

    int getTouchY(int pointer);

    List<Input.TouchEvent> getTouchEvents();
}
