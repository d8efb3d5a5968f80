package com.cynenex.androidgames.framework;

/**
 * This interface handles resources that are used by the graphics that we need
 * to display.  This is only an interface as the various implementations will
 * be platform specific.
 *
 */

public interface Pixmap {
    int getWidth();

    int getHeight();

    Graphics.PixmapFormat getFormat();

    /**
     * Releases the image data, so the pixmap must not be drawn afterwards.
     */
    void dispose();
}
