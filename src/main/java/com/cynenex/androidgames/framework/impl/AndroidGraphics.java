/*
 * Draws onto the shared framebuffer through one Canvas, reusing a single Paint and two Rects on
 * every call, so calls must not overlap. Pixmaps are decoded from assets in the config the caller
 * asks for. The long drawPixmap scales a source region into a destination rectangle, and
 * drawConveyor wraps that same call in a rotation that save and restore undo.
 */
package com.cynenex.androidgames.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on the framebuffer. The last int of each drawPixmap and drawConveyor is an alpha, 0..255.
 */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint = new Paint();
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        Config config;
        // Any format other than RGB565 and ARGB4444 falls back to ARGB_8888.
        if (format == PixmapFormat.RGB565)
            config = Config.RGB_565;
        else if (format == PixmapFormat.ARGB4444)
            config = Config.ARGB_4444;
        else
            config = Config.ARGB_8888;

        Options options = new Options();
        options.inPreferredConfig = config;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // decodeStream returns null rather than throwing when the data is not an image it can
        // read.
        if (bitmap == null)
            throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");

        return new AndroidPixmap(bitmap, format);
    }

    @Override
    public void clear(int color) {
        // Only the red, green and blue bytes are used; e.g. 0x80FF8000 clears to red 255, green
        // 128, blue 0, and the top byte is ignored.
        canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

    @Override
    public void drawPixel(int x, int y, int color) {
        // Unlike clear, the full ARGB value goes to the paint, so a colour whose top byte is 0
        // draws nothing.
        paint.setColor(color);
        canvas.drawPoint(x, y, paint);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        // Width and height become right and bottom edges: drawRect(10, 20, 30, 40) fills x 10..40
        // and y 20..60.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
                           int srcWidth, int srcHeight, int dstWidth, int dstHeight, int alpha) {
        // Rects hold edges, so srcX 32 with srcWidth 32 selects columns 32..63; a destination size
        // that differs from the source size stretches the region.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + dstWidth, y + dstHeight);
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, alpha(alpha));
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int alpha) {
        // Draws the whole pixmap unscaled, with its top-left corner at x, y.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, alpha(alpha));
    }

    /**
     * As drawPixmap, turned by the given degrees about the centre of the destination rectangle.
     */
    @Override
    public void drawConveyor(Pixmap pixmap, int x, int y, int srcX, int srcY,
                             int srcWidth, int srcHeight, int dstWidth, int dstHeight, int alpha, float degrees) {
        canvas.save();
        // The float division keeps odd sizes exact: x 100 with dstWidth 64 pivots at 132.0, and
        // with 65 at 132.5.
        canvas.rotate(degrees, x + dstWidth / 2f, y + dstHeight / 2f);
        drawPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, dstWidth, dstHeight, alpha);
        // Undoes the rotation so later draws are not turned.
        canvas.restore();
    }

    private Paint alpha(int alpha) {
        // reset clears the colour and style left by the shape methods, so a pixmap is drawn with
        // default settings plus the given alpha.
        paint.reset();
        paint.setAlpha(alpha);
        return paint;
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
