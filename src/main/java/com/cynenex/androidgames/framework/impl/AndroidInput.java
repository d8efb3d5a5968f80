/*
 * Joins one touch handler and one key handler on the render view behind the Input interface. Each
 * getter drains its handler's buffer, so each event goes only to the first caller after it
 * arrives.
 */
package com.cynenex.androidgames.framework.impl;

import android.view.View;

import com.cynenex.androidgames.framework.Input;

import java.util.List;

public class AndroidInput implements Input {
    TouchHandler touchHandler;
    KeyboardHandler keyHandler;

    public AndroidInput(View view, int frameWidth, int frameHeight) {
        touchHandler = new SingleTouchHandler(view, frameWidth, frameHeight);
        keyHandler = new KeyboardHandler(view);
    }

    @Override
    public List<KeyEvent> getKeyEvents() {
        return keyHandler.getKeyEvents();
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}
