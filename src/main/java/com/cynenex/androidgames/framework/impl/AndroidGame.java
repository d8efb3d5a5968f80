/*
 * Sets up a full-screen activity whose one view is the render view, builds every subsystem over
 * one shared framebuffer, and asks the subclass for the first screen. The order of lifecycle calls
 * matters. onResume resumes the screen before the frame loop starts, and onPause stops the loop
 * before pausing the screen. A screen is disposed only when the activity finishes or when
 * setScreen replaces it.
 */
package com.cynenex.androidgames.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cynenex.androidgames.framework.Audio;
import com.cynenex.androidgames.framework.FileIO;
import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input;
import com.cynenex.androidgames.framework.Screen;

/**
 * The activity behind every game: a 320x480 framebuffer shown scaled by the render view, and the
 * subsystems that the screens reach through Game. The lifecycle and the back key are handed on to
 * the current screen.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 480;

    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // RGB_565 keeps no alpha, so the framebuffer is opaque, though pixmaps drawn onto it still
        // blend.
        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);
        // Graphics draws into the same bitmap that the render view scales to the screen, so what a
        // screen draws appears on the next onDraw.
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView, FRAME_WIDTH, FRAME_HEIGHT);
        // The start screen is created after all subsystems exist, so its constructor can already
        // use them.
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderView.pause();
        screen.pause();

        // Only a finishing activity disposes its screen; a pause from going to the background
        // keeps the screen for onResume.
        if (isFinishing())
            screen.dispose();
    }

    /**
     * The screen decides what the back key does; the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        screen.onBackPressed();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        // The old screen is paused and disposed before the new one resumes. update(0) then lets
        // the new screen settle its state before its first present, with no time passing.
        this.screen.pause();
        this.screen.dispose();
        this.screen = screen;
        screen.resume();
        screen.update(0);
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
