/*
 * Shows the second help picture and waits for input. Each update scans the frame's touches, then
 * its keys, and replaces the current screen either on a corner touch-up (next page, with a click)
 * or on a back-key press (main menu). The game music pauses and resumes with the screen.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input;
import com.cynenex.androidgames.framework.Screen;

import java.util.List;

/**
 * Help page 2. A touch-up in the bottom-right corner (x > 260, y > 420) goes on to HelpScreen3;
 * the back key returns to the main menu.
 */
public class HelpScreen2 extends Screen {

    public HelpScreen2(Game game) {
        super(game);
    }

    // *************************************************************************************************     HelpScreen.update   **********
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            // Only a release counts, and both bounds are strict: a touch-up at (270, 430) moves
            // on, one at (260, 430) does not.
            if (event.type == Input.TouchEvent.TOUCH_UP) {      // touch up
                if (event.x > 260 && event.y > 420) {
                    game.setScreen(new HelpScreen3(game));
                    Assets.click.play(Settings.soundvol);
                    // Returning here ends the update, so a corner release outranks a back press in
                    // the same batch and the keys are never read.
                    return;
                }
            }
        }

        int len2 = keyEvents.size();
        for (int i = 0; i < len2; i++) {
            Input.KeyEvent event = keyEvents.get(i);
            if (event.type == Input.KeyEvent.KEY_DOWN && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {      // back key
                game.setScreen(new MainMenuScreen(game));
                return;
            }
            // Each key event passed over that is not a back-key press, such as the back key's
            // release, has its keyCode set to 0.
            event.keyCode=0;
        }
    }


    // *************************************************************************************************     HelpScreen.present   **********
    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.help2, 0, 0,255);
    }

    @Override
    public void pause() {
        Assets.musicgame.pause();
    }

    @Override
    public void resume() {
        // The volume is set before play so that a changed Settings.musicvol takes effect when the
        // screen comes back.
        Assets.musicgame.setVolume(Settings.musicvol);
        Assets.musicgame.play();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onBackPressed() {

    }
}
