/*
 * Holds a decoded bitmap together with the format it was requested in. AndroidGraphics reads the
 * bitmap field directly when drawing, so a disposed pixmap must not be drawn again.
 */
package com.cynenex.androidgames.framework.impl;

import android.graphics.Bitmap;

import com.cynenex.androidgames.framework.Graphics.PixmapFormat;
import com.cynenex.androidgames.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    Bitmap bitmap;
    PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public PixmapFormat getFormat() {
        return format;
    }

    @Override
    public void dispose() {
        // recycle frees the pixel memory, and drawing a recycled bitmap throws.
        bitmap.recycle();
    }
}
