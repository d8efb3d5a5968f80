package com.cynenex.androidgames.framework;

/**
 * A really generic class which holds one significant page of the application.
 * This includes the Title Screen, the instructional screens, the actual game,
 * the settings screen, etc.
 *
 */
public abstract class Screen {

    /**
     * Final, so a screen stays bound to the game it was built with.
     */
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    /**
     * update advances state and present draws it. Both receive the time since the previous frame.
     */
    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void onBackPressed();
}
