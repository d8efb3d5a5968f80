package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * World select, level select, and the world index of the world pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectTest {

    /**
     * A score table as an earlier run left it: level i scored 1000 + i with box score (i + 1) % 5,
     * so level 1 has 2 awards, level 2 has 3, level 3 is locked (4) and level 5 has 1.
     */
    static void writeTable() throws IOException {
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < 256; i++)
            table.append(1000 + i).append('\n').append((i + 1) % 5).append('\n');
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".fredxlitetable").toPath(),
                table.toString().getBytes());
    }

    /** Down, a frame, a drag to x, a frame: one finger movement along y. */
    static void swipe(Driver driver, int fromX, int toX, int y) {
        driver.down(fromX, y);
        driver.frame();
        driver.drag(toX, y);
        driver.frame();
    }

    // Job 5: the pages follow 2x the finger (0..565) and settle to 0, 283 or 565; only a tap (not a
    // drag) opens a world; the corner and the back key return to the menu.
    @Test
    public void worldPagesFollowTheDragAndSettleATapOpensAWorldCornerAndBackGoToTheMenu() throws IOException {
        writeTable();
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 95);                 // PLAY
        assertEquals(WorldSelectScreen.class, driver.screen().getClass());
        swipe(driver, 300, 10, 200);
        assertEquals(565, WorldSelectScreen.worldXadj);
        driver.drag(160, 200);
        driver.frame();
        assertEquals(565 - 300 + 4, WorldSelectScreen.worldXadj);   // and one settle step
        driver.waitFor(100);
        assertEquals(283, WorldSelectScreen.worldXadj);
        driver.drag(100, 200);
        driver.frame();
        driver.waitFor(700);
        assertEquals(565, WorldSelectScreen.worldXadj);
        driver.up(100, 200);
        swipe(driver, 10, 300, 200);
        assertEquals(0, WorldSelectScreen.worldXadj);
        driver.drag(260, 200);
        driver.frame();
        driver.waitFor(400);
        assertEquals(0, WorldSelectScreen.worldXadj);
        driver.up(260, 200);                 // 250 px from the touch-down: no tap
        driver.frame();
        assertEquals(WorldSelectScreen.class, driver.screen().getClass());

        driver.tap(160, 200);
        assertEquals(LevelSelectScreen.class, driver.screen().getClass());
        assertEquals(0, Settings.worldSelect);
        driver.back();
        driver.tap(30, 440);                 // BACK corner
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
        driver.waitFor(1500);
        driver.tap(200, 95);
        driver.back();
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
    }

    // Issue 5: the second and third world pages select worlds 1 and 2; level 1 of world 2 is 97.
    @Test
    public void theSecondAndThirdPagesOpenWorldsOneAndTwoWhoseFirstLevelIs97() {
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 95);
        swipe(driver, 300, 10, 200);
        driver.drag(160, 200);
        driver.up(160, 200);
        driver.waitFor(100);                 // settled on page 2
        driver.tap(160, 200);
        assertEquals(1, Settings.worldSelect);
        driver.back();
        swipe(driver, 300, 10, 200);
        driver.up(10, 200);
        driver.tap(160, 200);
        assertEquals(LevelSelectScreen.class, driver.screen().getClass());
        assertEquals(2, Settings.worldSelect);
        swipe(driver, 10, 300, 360);         // level page 0
        driver.up(300, 360);
        driver.waitFor(100);
        driver.tap(40, 60);                  // the first level of the page
        assertEquals(PlayScreen.class, driver.screen().getClass());
        assertEquals(97, World.gameLevel);
    }

    // Job 6: the pages follow 1.5x the finger (0..150) and snap down to multiples of 75; a locked
    // level and a tap off the grid are refused, an open one is played; back and the corner return to
    // the worlds.
    @Test
    public void levelPagesScrollAndSnapLockedLevelsAreRefusedBackAndCornerGoToTheWorlds() throws IOException {
        writeTable();
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 95);
        swipe(driver, 10, 300, 200);
        driver.up(300, 200);
        driver.tap(160, 200);
        assertEquals(LevelSelectScreen.class, driver.screen().getClass());
        swipe(driver, 300, 10, 360);
        assertEquals(150, LevelSelectScreen.levelXadj);
        driver.drag(60, 360);
        driver.frame();
        assertEquals(75, LevelSelectScreen.levelXadj);
        driver.drag(80, 360);
        driver.frame();
        assertEquals(45 - 2, LevelSelectScreen.levelXadj);
        driver.up(80, 360);
        driver.waitFor(500);
        assertEquals(0, LevelSelectScreen.levelXadj);

        driver.tap(40, 205);                 // level 3, locked
        assertEquals(LevelSelectScreen.class, driver.screen().getClass());
        swipe(driver, 40, 100, 130);         // level 2, dragged off
        driver.up(100, 130);
        driver.tap(200, 380);                // below the grid
        assertEquals(LevelSelectScreen.class, driver.screen().getClass());
        driver.back();
        assertEquals(WorldSelectScreen.class, driver.screen().getClass());
        driver.tap(160, 200);
        driver.tap(30, 440);
        assertEquals(WorldSelectScreen.class, driver.screen().getClass());
        driver.tap(160, 200);
        driver.tap(40, 130);                 // level 2
        assertEquals(PlayScreen.class, driver.screen().getClass());
        assertEquals(2, World.gameLevel);
    }
}
