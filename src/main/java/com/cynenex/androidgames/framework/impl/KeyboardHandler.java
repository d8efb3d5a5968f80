/*
 * Buffers key presses and releases from the render view's listener under a lock, and hands them
 * out in order when a screen drains them once per frame.
 */
package com.cynenex.androidgames.framework.impl;

import android.view.View;
import android.view.View.OnKeyListener;

import com.cynenex.androidgames.framework.Input.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the keys that reach the focused render view. It consumes none of them, so the activity
 * still sees the back key.
 */
public class KeyboardHandler implements OnKeyListener {
    List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

    public KeyboardHandler(View view) {
        view.setOnKeyListener(this);
        // The view must be focusable and focused, or it receives no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        // Repeated-key batches are not recorded.
        if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
            return false;

        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent();
            keyEvent.keyCode = keyCode;
            // Any action other than down, such as ACTION_UP, is recorded as KEY_UP.
            if (event.getAction() == android.view.KeyEvent.ACTION_DOWN)
                keyEvent.type = KeyEvent.KEY_DOWN;
            else
                keyEvent.type = KeyEvent.KEY_UP;
            keyEventsBuffer.add(keyEvent);
        }
        return false;
    }

    public List<KeyEvent> getKeyEvents() {
        synchronized (this) {
            // The copy and the clear happen under the same lock, so a key that arrives between
            // them cannot be lost, and each event is returned once.
            List<KeyEvent> keyEvents = new ArrayList<KeyEvent>(keyEventsBuffer);
            keyEventsBuffer.clear();
            return keyEvents;
        }
    }
}
