package com.cynenex.androidgames.fredxlite;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynenex.androidgames.framework.Screen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Does the phone's part for the game on its host, and no more: the activity's lifecycle, touches
 * through the render view, the back key through the activity, the passing of time (a frame every
 * 16 ms of host time, drawn as the phone's compositor would) and screenshots. Touch positions are
 * given in game pixels (320x480) and delivered at the view's scale.
 */
public class Driver {
    public static final int FRAME_MS = 16;

    public final ActivityController<fredxlitegame> controller;
    public final fredxlitegame game;
    public final View view;
    final Bitmap shown;
    long downTime;

    /**
     * The game's classes keep their state in static fields, as in one process on a phone. A new
     * start first finishes the run before it, as the phone would, so each screen's dispose runs.
     */
    static Driver running;

    public Driver() {
        if (running != null)
            running.finish();
        running = this;
        // The host knows nothing of the media it is asked to play until it is told. Each track is
        // said to last an hour: the host doubles its pending events every time a looping track
        // wraps, so short tracks would flood it within a minute of play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(fredxlitegame.class).setup();
        game = controller.get();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public Screen screen() {
        return game.getCurrentScreen();
    }

    /**
     * Draws the view, then lets the rest of the frame's 16 ms pass (the host may move its clock
     * while the view draws).
     */
    public void frame() {
        long start = SystemClock.uptimeMillis();
        view.draw(new Canvas(shown));
        long used = SystemClock.uptimeMillis() - start;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, FRAME_MS - used)));
    }

    public void waitFor(int ms) {
        for (int t = 0; t < ms; t += FRAME_MS)
            frame();
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action,
                (x + 0.5f) * view.getWidth() / 320, (y + 0.5f) * view.getHeight() / 480, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void down(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void drag(int x, int y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Touch down, one frame, up, one frame: several screens act on the down and drop the rest of
     * that frame's events.
     */
    public void tap(int x, int y) {
        down(x, y);
        frame();
        up(x, y);
        frame();
    }

    /**
     * From the start to the main menu as a player gets there: splash, loading, a tap on the
     * prompt, and the panes' slide-in, after which the menu takes touches.
     */
    public void toMainMenu() {
        waitFor(2400);
        tap(160, 300);
        waitFor(1500);
    }

    public void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
        frame();
    }

    public void finish() {
        game.finish();
        controller.pause().stop().destroy();
    }

    public void shot(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
