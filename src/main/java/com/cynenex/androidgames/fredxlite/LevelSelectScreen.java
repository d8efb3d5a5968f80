/*
 * Lets the player pick a level of the current world from a grid that scrolls sideways. In
 * update(), a press records a candidate level, a drag scrolls, and a release within 5 px of the
 * press starts PlayScreen. Each frame the scroll eases onto a page start, cloud sprites step on
 * fixed 0.1 s ticks, and the back key returns to WorldSelectScreen. present() draws the
 * background, clouds, page strip and a status icon per level from World.boxscores. State passes
 * between frames through static fields, Settings.levelSelect, Settings.worldSelect and
 * World.gameLevel.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input;
import com.cynenex.androidgames.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelSelectScreen extends Screen {

    /**
     * Scroll offset in pixels: 75 px per page, clamped to 0..150 while dragging. It is static and
     * set from the saved page when the class loads, so it survives new instances of the screen.
     */
    public static int levelXadj = Settings.levelSelect*75;
    String val = "0";
    public static int saveX = 0;
    public static int lstartX = 0;
    public static List<Clouds> clouds;
    public static int touchColumn = 0;
    static float tick = .1f;
    float tickTime = 0;
    static int game_ticks = 0;
    Random random = new Random();

    public LevelSelectScreen(Game game) {
        super(game);
        // The static cloud list is replaced on each construction, so a new screen starts with no
        // clouds.
        clouds = new ArrayList<Clouds>();
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_UP) {      // touch up
	            // ---------------------------------------------------------   BACK BUTTON  ------------------------------
                if (event.x < 60 && event.y > 400) {
                    game.setScreen(new WorldSelectScreen(game));
                    return;
                }
	            // ---------------------------------------------------------   LEVEL NUMBERS  ------------------------------
                else if (Math.abs(event.x - saveX) <= 5) {
                    // gameLevel is 0 when the press fell outside the grid.
                    if (World.gameLevel == 0 || World.gameLevel > 24)
			            // level number cannot be 0 or more than last on screen
                        return;
                    else {
                        // Turns the level's number within its world into an index over all worlds
                        // at 48 per world, e.g. world 1, level 10 becomes 58.
                        World.gameLevel = World.gameLevel + Settings.worldSelect*48;
                        // A score of 4 marks a locked level, so the tap does nothing.
                        if (World.boxscores[World.gameLevel] == 4)
                            return;
                        game.setScreen(new PlayScreen(game));
	                    Assets.click.play(Settings.soundvol);
                    }
                }

            }
            // *****************************************************************     TOUCH DOWN    ***************************
            if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                // Picks the level under the finger in scrolled coordinates: columns are 75 px wide
                // from x = 10 and hold 4 levels each, rows are 75 px from y = 35. For example,
                // with levelXadj = 75 a press at (100, 120) gives column (100 - 10 + 75) / 75 = 2
                // and level 1 + 8 + 85 / 75 = 10.
                if (inBounds(event,levelXadj+ 10, 35, levelXadj+ 295, 295)) {
                    touchColumn = (event.x-10 + levelXadj) / 75;
                    World.gameLevel = (1 + touchColumn * 4) + (event.y - 35) / 75;
                } else
                    World.gameLevel = 0;
                // saveX keeps the press position for the tap test on release; lstartX is the
                // reference that each drag step moves.
                lstartX = event.x;
                saveX = event.x;
                continue;
            }
            // *****************************************************************     TOUCH DRAG    ***************************
            if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
                // Scrolls 1.5 times the finger movement since the last event: moving the finger 10
                // px left adds 15.
                levelXadj = (int) (levelXadj + (lstartX - event.x)*1.5);
                levelXadj = Math.max(levelXadj, 0);
                levelXadj = Math.min(levelXadj, 150);
                lstartX = event.x;
            }
        }

        // *****************************************************************     SCROLL TO PAGE SELECTED    ***************************
        //                                   gradually adjust scroll to snap to the selected page
        Settings.levelSelect = levelXadj/75;
        // Integer division rounds down, so the page start is never above levelXadj. The scroll
        // eases down to it by 2 px per frame: from 110 it reaches 75 after 18 frames, the last
        // step clamped.
        if ((Settings.levelSelect*75) < levelXadj) {
            levelXadj = levelXadj -2;
            levelXadj = Math.max(levelXadj,Settings.levelSelect*75);
        } else if ((Settings.levelSelect*75) > levelXadj) {
            levelXadj = levelXadj + 2;
            levelXadj = Math.min(levelXadj,Settings.levelSelect*75);
        }

        // *********************************************************************     TICK EVENT    *****************************************
        // has the right amount of time elapsed?
        tickTime = tickTime + deltaTime;
        // Fixed-step accumulator: a long frame runs several 0.1 s ticks, so cloud motion does not
        // depend on frame rate.
        while (tickTime > tick) {
            tickTime = tickTime - tick;
            game_ticks++;
            // performs actions every tick
            updateClouds();
            // At most 8 clouds; a spawn is tried only when game_ticks is a multiple of 5.
            if (clouds.size() < 8) {
                if (game_ticks % 5 == 0)
                    spawnCloud();
            }
        }
        // *****************************************************************************     KEY EVENT    *****************************************
        // key event updates on every loop iteration, not just a tick
        int len2 = keyEvents.size();
        for (int i = 0; i < len2; i++) {
            Input.KeyEvent event = keyEvents.get(i);
            if (event.type == Input.KeyEvent.KEY_DOWN && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {      // back key
                game.setScreen(new WorldSelectScreen(game));
	            return;
            }
			event.keyCode=0;
        }
    }


    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.background, 0, 0,255);
        showClouds(g);
        // The whole page strip shifts left by the scroll offset.
        g.drawPixmap(Assets.levelpage, -levelXadj, 0,255);
	    g.drawPixmap(Assets.pageindicator,0,400,255);
	    // The green dot marks the current world on the page indicator, 24 px apart per world.
	    g.drawPixmap(Assets.greendot, 114 + Settings.worldSelect*24,440,255);

	    // 20 boxes cover five columns of four, enough for the visible page plus the next one
	    // sliding in. Box i is column i / 4 and row i % 4, and levelXadj % 75 slides the grid with
	    // the scroll.
	    for (int i=0; i<20; i++) {

		    // Level index = box number + 4 per scrolled column + 48 per world. A score of 0 draws
		    // no icon; scores 3, 2 and 1 use source rows 24, 12 and 0 of the crate sheet.
		    if (World.boxscores[(i+1)+ Settings.levelSelect*4 + Settings.worldSelect*48] == 4)
			    // level is locked
			    g.drawPixmap(Assets.postagedue, ((i/4)*75)+15-levelXadj%75,(i%4)*75+40,255);
		    else if (World.boxscores[(i+1)+ Settings.levelSelect*4 + Settings.worldSelect*48] == 3)
		        // show 3 crate icon
                g.drawPixmap(Assets.crateawardsmall, ((i/4)*75)+15 -levelXadj%75,(i%4)*75+82,0,24,60,12,60,13,255);
		    else if (World.boxscores[(i+1)+ Settings.levelSelect*4 + Settings.worldSelect*48] == 2)
		        // show 2 crate icon
		        g.drawPixmap(Assets.crateawardsmall, ((i/4)*75)+21 -levelXadj%75,(i%4)*75+82,0,12,60,12,60,13,255);
		    else if (World.boxscores[(i+1)+ Settings.levelSelect*4 + Settings.worldSelect*48] == 1)
		        // show 1 crate icon
		        g.drawPixmap(Assets.crateawardsmall, ((i/4)*75)+28 -levelXadj%75,(i%4)*75+82,0,0,60,12,60,13,255);
	    }

	    if (game_ticks % 40 > 40) {
		    int leftPage = Settings.levelSelect;
		    int rightPage = Settings.levelSelect;
	    }
		// The dialog shows for ticks 131 to 149 of every 150, about 1.9 s out of each 15 s.
		if (game_ticks % 150 > 130)
			//show dialog box
			g.drawPixmap(Assets.dialog,0,400,255);
    }

    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        // Adds the scroll offset to the touch x so the test runs in page coordinates, and it
        // excludes the edges.
        if (event.x+levelXadj > x && event.x+levelXadj < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    public void drawText(Graphics g, String line, int x, int y, int alpha) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);

            if (character == ' ') {
                x += 12;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
            // Only digits map into the sheet: each glyph is 16 px apart in the source and drawn 12
            // px wide, so "10" takes srcX 16 and then 0.
            srcX = (character - '0') * 16;
            srcWidth = 12;
            g.drawPixmap(Assets.makenumbers, x, y, srcX, 0, srcWidth, 19, srcWidth, 19, alpha);
            x += srcWidth;
        }
    }

    // *****************************************************************************************   showClouds   **********
    public void showClouds(Graphics g) {
        int len = clouds.size();
        if (len == 0)
            return;
        for (int i = 0; i < len; i++) {
            Clouds cloud = clouds.get(i);
            if (cloud.pic == 1)
                g.drawPixmap(Assets.cloud1, cloud.x , cloud.y, 0, 0, 57, 41, (int) (57 * cloud.sizeit), (int) (41 * cloud.sizeit), cloud.alpha);
            else if (cloud.pic == 2)
                g.drawPixmap(Assets.cloud2, cloud.x , cloud.y, 0, 0, 45, 26, (int) (45 * cloud.sizeit), (int) (26 * cloud.sizeit), cloud.alpha);
            else if (cloud.pic == 3)
                g.drawPixmap(Assets.cloud3, cloud.x , cloud.y, 0, 0, 43, 36, (int) (43 * cloud.sizeit), (int) (36 * cloud.sizeit), cloud.alpha);
            else if (cloud.pic == 4)
                g.drawPixmap(Assets.cloud4, cloud.x , cloud.y, 0, 0, 35, 16, (int) (35 * cloud.sizeit), (int) (16.0 * cloud.sizeit), cloud.alpha);
        }
    }

    // *****************************************************************************************   updateClouds   **********
    //                                          update all the cloud sprites
    public void updateClouds() {
        int len = clouds.size();
        if (len == 0)
            return;
        for (int i = 0; i < len; i++) {
            Clouds cloud = clouds.get(i);
            cloud.update();
            // Clouds past x = 520 or before x = -200 are dropped. Decrementing i and len keeps the
            // loop from skipping the element that shifts into slot i.
            if (cloud.x > 520 || cloud.x < -200) {
                clouds.remove(i);
                len --;
                i--;
            }
        }
    }

    // *****************************************************************************************   spawnCloud   **********
    //                                          spawn a new cloud sprite
    public void spawnCloud(){
        // Spawns with x in 320..519, y in 0..249, speedx of -3 or -4, one of the four cloud
        // pictures, and alpha 200.
        int x = random.nextInt(200) + 320;
        int y = random.nextInt(250);
        int speedx = 0 - (random.nextInt(2) + 3);
        int pic = random.nextInt(4)+1;
        int alpha = 200;
        // Scale is 1.0, 1.1, 1.2 or 1.3.
        float sizeit = 1 + random.nextInt(4)/10f;
        Clouds cloud = new Clouds(x, y, alpha, speedx, pic, sizeit);
        clouds.add(cloud);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Resumes the game music without setting its volume again.
        Assets.musicgame.play();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onBackPressed() {

    }
}
