package com.cynenex.androidgames.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

/**
 * Runs one frame each time it is drawn: the time since the last frame goes to the current screen's
 * update and present, the framebuffer is drawn scaled to the view, and the next frame is asked for.
 */
public class AndroidFastRenderView extends View {
    AndroidGame game;
    Bitmap framebuffer;
    Rect dstRect = new Rect();
    long startTime;
    boolean running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
        super(game);
        this.game = game;
        this.framebuffer = framebuffer;
    }

    public void resume() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            long now = SystemClock.uptimeMillis();
            float deltaTime = (now - startTime) / 1000.0f;
            startTime = now;

            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().present(deltaTime);
        }

        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(framebuffer, null, dstRect, null);

        if (running)
            invalidate();
    }
}
