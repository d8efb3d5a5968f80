package com.cynenex.androidgames.framework;

import java.util.List;

/**
 * Hands each screen the touches and keys that arrived since its last call. Screens read the event
 * fields directly and may overwrite them, so the fields are plain and mutable.
 */
public interface Input {
    class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    /**
     * x and y are in framebuffer pixels (320x480), whatever the size of the view.
     */
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    List<KeyEvent> getKeyEvents();

    List<TouchEvent> getTouchEvents();
}
