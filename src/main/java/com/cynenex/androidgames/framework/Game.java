package com.cynenex.androidgames.framework;

/**
 *  A convenience interface which holds instances of key game components, such as the {@link Audio}
 *  and rendering objects, for easy reference.
 *
 *
 */
public interface Game {

    /**
     * These are the shared subsystems, and every Screen reaches them through its game field.
     */
    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    Audio getAudio();

    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();
}
