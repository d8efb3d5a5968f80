package com.cynenex.androidgames.framework;

/**
 * This class is responsible for rendering all requested graphics. It stores
 * all of the information needed to render these things (width, height, etc.)
 * as well as all of the data that is needed to handle a variety of image data
 * passed in and out.
 *
 */
public interface Graphics {
    /**
     * ARGB8888 uses 32 bits per pixel. ARGB4444 and RGB565 use 16, and RGB565 has no alpha, so the
     * format trades memory against colour depth and transparency.
     */
    enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }

    Pixmap newPixmap(String fileName, PixmapFormat format);

    void clear(int color);

    void drawPixel(int x, int y, int color);

    void drawLine(int x, int y, int x2, int y2, int color);

    void drawRect(int x, int y, int width, int height, int color);

    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
                    int srcWidth, int srcHeight, int dstWidth, int dstHeight, int alpha);

    void drawPixmap(Pixmap pixmap, int x, int y, int alpha);

    void drawConveyor(Pixmap pixmap, int x, int y, int srcX, int srcY,
                      int srcWidth, int srcHeight, int dstWidth, int dstHeight, int alpha, float degrees);

    int getWidth();

    int getHeight();
}
