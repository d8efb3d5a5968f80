package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cynenex.androidgames.fredxlite.MakeScreen.MakeState;
import com.cynenex.androidgames.fredxlite.MakeScreen.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The level editor: its settings page (job 10), its adjust page (job 11) and testing your own
 * level (job 12).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeTest {

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** Your own level, one SaveGame value a word, is in storage at the start; Create loads it. */
    private static Driver create(String level) throws IOException {
        Files.write(file(".fredxlitemylevel").toPath(), (level.replace(' ', '\n') + "\n").getBytes());
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(120, 285);
        return driver;
    }

    private static void taps(Driver driver, int x, int y, int n) {
        for (int i = 0; i < n; i++)
            driver.tap(x, y);
    }

    /** What the screen shows at a game pixel. */
    private static int pixel(Driver driver, int x, int y) {
        return driver.shown.getPixel(x * driver.shown.getWidth() / 320, y * driver.shown.getHeight() / 480);
    }

    private static int[] map(int m) {
        int[] ids = {R.array.map0, R.array.map1, R.array.map2, R.array.map3};
        return RuntimeEnvironment.getApplication().getResources().getIntArray(ids[m]);
    }

    @Test
    public void settingsPageStepsMapSizeAndEachValueWithinItsLimitsThenRandomizesAndHelps() throws IOException {
        // level 0, map 0, packages 3, crates 1, rollers 23, target 2, moves 98, time 230, scores 7550 and 50
        Driver driver = create("0 0 3 0 1 23 2 98 230 7550 50 0 0");
        assertEquals(MakeScreen.class, driver.screen().getClass());
        assertEquals(MakeState.Settings, MakeScreen.state);
        assertEquals(23, World.gameRollers);

        // Map size (issue 5): the larger arrow steps up to 3, the smaller one back down to 0, and
        // the floor is that map's (row 3 col 3 is floor only from the medium map on).
        int[] maps = {1, 2, 3, 3, 2, 1, 0, 0};
        for (int i = 0; i < maps.length; i++) {
            driver.tap(i < 4 ? 300 : 150, 28);
            assertEquals(maps[i], World.gameMap);
            assertArrayEquals(map(maps[i]), World.floor);
        }
        assertEquals(7, World.floor[51]);
        driver.tap(300, 28);
        assertEquals(0, World.floor[51]);

        // A tap in a row's middle selects it (- and + shown there) and changes nothing.
        int plain = pixel(driver, 157, 68);
        driver.tap(200, 68);
        assertNotEquals(plain, pixel(driver, 157, 68));
        assertEquals(1, World.gameCrates);
        // Crates 0..24, acting on touch-up.
        taps(driver, 150, 68, 2);
        assertEquals(0, World.gameCrates);
        driver.down(300, 68);
        driver.frame();
        assertEquals(0, World.gameCrates);
        driver.up(300, 68);
        driver.frame();
        assertEquals(1, World.gameCrates);
        taps(driver, 300, 68, 24);
        assertEquals(24, World.gameCrates);
        // Packages 0..8+4*map (12 on the medium map).
        taps(driver, 300, 98, 10);
        assertEquals(12, World.gameBoxes);
        taps(driver, 150, 98, 13);
        assertEquals(0, World.gameBoxes);
        // Target 0..24; raising it raises the packages to at least the target.
        driver.tap(300, 218);
        assertEquals(3, World.gameTarget);
        assertEquals(3, World.gameBoxes);
        taps(driver, 300, 218, 22);
        assertEquals(24, World.gameTarget);
        assertEquals(24, World.gameBoxes);
        taps(driver, 150, 218, 25);
        assertEquals(0, World.gameTarget);
        // Rollers 0..24, moves 0..99, time 0..240 by 5.
        taps(driver, 300, 128, 2);
        assertEquals(24, World.gameRollers);
        taps(driver, 150, 128, 25);
        assertEquals(0, World.gameRollers);
        taps(driver, 300, 158, 2);
        assertEquals(99, World.gameMoves);
        taps(driver, 150, 158, 100);
        assertEquals(0, World.gameMoves);
        driver.tap(300, 188);
        assertEquals(235, World.gameTime);
        taps(driver, 300, 188, 2);
        assertEquals(240, World.gameTime);
        taps(driver, 150, 188, 49);
        assertEquals(0, World.gameTime);

        // The score rows step by 100 on touch-down and on each drag, kept on hundreds, not below 0.
        driver.down(300, 280);
        driver.frame();
        assertEquals(7600, World.gameScore1);
        driver.drag(301, 281);
        driver.frame();
        driver.up(301, 281);
        driver.frame();
        assertEquals(7700, World.gameScore1);
        driver.down(150, 310);
        driver.frame();
        assertEquals(0, World.gameScore2);
        driver.drag(300, 310);
        driver.frame();
        assertEquals(100, World.gameScore2);
        driver.up(300, 310);
        driver.frame();

        // RANDOMIZE builds a level on the small map with energized conveyors on its floor.
        driver.tap(250, 420);
        assertEquals(0, World.gameMap);
        assertTrue(World.gameConveyors >= 2);
        assertEquals(World.gameConveyors, World.conveyors.size());
        for (Conveyor c : World.conveyors)
            for (int cell : new int[] {c.cell1, c.cell2, c.cell3})
                assertEquals(2, World.floor[cell]);
        for (Column c : World.columns)
            assertEquals(6, World.floor[c.cell]);

        // HELP, left only by its corner; the back key leaves the editor.
        driver.tap(290, 420);
        assertEquals(MakeState.Help1, MakeScreen.state);
        driver.tap(100, 200);
        assertEquals(MakeState.Help1, MakeScreen.state);
        driver.tap(300, 460);
        assertEquals(MakeState.Settings, MakeScreen.state);
        driver.back();
        assertEquals(MainMenuScreen.class, driver.screen().getClass());
    }

    @Test
    public void adjustPageAddsMovesTurnsDropsPicksUpAndTrashesPiecesThenSavesAndUndoes() throws IOException {
        // an empty level on the small map: packages 3, target 1, moves 5, time 60, scores 5000 and 9000
        Driver driver = create("0 0 3 0 0 0 1 5 60 5000 9000 0 0");
        // The map arrows up and down: a fresh small map (what another level left on it is cleared).
        driver.tap(300, 28);
        driver.tap(150, 28);
        driver.tap(116, 420);
        assertEquals(MakeState.Adjust, MakeScreen.state);

        // A package from the palette is held at cell 137; a second palette tap shows "full".
        driver.tap(68, 32);
        assertEquals(1, World.boxes.size());
        Box box = World.boxes.get(0);
        assertEquals(Box.PACKAGE, box.type);
        assertEquals(137, box.cell);
        assertEquals(1, World.gameOldBoxes);
        int clear = pixel(driver, 60, 215);
        driver.tap(114, 32);
        assertEquals(1, World.boxes.size());
        assertNotEquals(clear, pixel(driver, 60, 215));
        // The toolbox moves it: UP, RIGHT, DOWN, LEFT.
        int[] xs = {126, 168, 210, 252}, cells = {121, 122, 138, 137};
        for (int i = 0; i < 4; i++) {
            driver.tap(xs[i], 460);
            assertEquals(cells[i], box.cell);
        }
        // A playfield tap drops it, a tap on it picks it up again, TRASH removes it.
        driver.tap(10, 90);
        assertEquals(3, World.floor[137]);
        assertEquals(0, box.selected);
        assertEquals(clear, pixel(driver, 60, 215));
        driver.tap(185, 245);
        assertEquals(0, World.floor[137]);
        assertEquals(1, box.selected);
        driver.tap(292, 460);
        assertEquals(0, World.boxes.size());
        assertEquals(0, World.gameOldBoxes);

        // An energized conveyor, turned to face south and dropped: three floor cells.
        driver.tap(89, 62);
        assertEquals(1, World.gameConveyors);
        driver.tap(84, 460);
        assertEquals(2, World.conveyors.get(0).dir);
        driver.tap(10, 90);
        for (int cell : new int[] {121, 137, 153})
            assertEquals(2, World.floor[cell]);
        // A column, then a roller flipped to north: each dropped on the next free cell after 137.
        driver.tap(160, 32);
        driver.tap(10, 90);
        assertEquals(6, World.floor[138]);
        assertEquals(6, World.deck[138]);
        assertEquals(1, World.gameColumns);
        driver.tap(206, 32);
        driver.tap(84, 460);
        assertEquals(Box.ROLLER_NORTH, World.boxes.get(0).type);
        driver.tap(10, 90);
        assertEquals(5, World.floor[139]);

        // SAVE writes your own level.
        driver.tap(204, 420);
        assertEquals(Arrays.asList("0 0 3 1 0 0 1 5 60 5000 9000 1 1 138 139 3 0 137 2 1".split(" ")),
                Files.readAllLines(file(".fredxlitemylevel").toPath()));
        // Conveyor and column picked up and trashed; UNDO brings the saved level back.
        driver.tap(185, 265);
        driver.tap(292, 460);
        driver.tap(205, 245);
        driver.tap(292, 460);
        assertEquals(0, World.conveyors.size() + World.columns.size() + World.gameConveyors + World.gameColumns);
        assertEquals(0, World.floor[137]);
        driver.tap(35, 418);
        assertEquals(137, World.conveyors.get(0).cell2);
        assertEquals(2, World.floor[137]);
        assertEquals(6, World.deck[138]);
        assertEquals(1, World.gameColumns);
        assertEquals(1, World.boxes.size());
        assertEquals(MakeState.Adjust, MakeScreen.state);
    }

    @Test
    public void testPlaysYourOwnLevelToTheTallyKeepsItsBestScoreAndReturnsToTheEditor() throws IOException {
        // the small map's path of energized conveyors but for the one at 102, which belongs at 105;
        // packages 2, target 1, moves 5, time 15
        Driver driver = create("0 0 2 0 0 0 1 5 15 1000 90000 0 6 181 1 1 167 0 1 135 1 1 153 0 1 74 1 1 102 0 1");
        driver.tap(154, 420);
        assertEquals(MakeState.Test, MakeScreen.state);
        assertEquals(TestState.Move, MakeScreen.teststate);

        // Build: lift the conveyor, move it right thrice (a move each), put it down.
        Conveyor conveyor = World.conveyors.get(5);
        driver.tap(125, 205);
        assertEquals(1, conveyor.selected);
        taps(driver, 220, 460, 3);
        assertEquals(105, conveyor.cell2);
        assertEquals(2, World.gameMoves);
        driver.tap(10, 90);
        assertEquals(2, World.floor[105]);

        // Ship: a launch, refused while the launcher cools down, another after a second.
        driver.tap(20, 460);
        assertEquals(TestState.Ship, MakeScreen.teststate);
        driver.tap(100, 460);
        driver.tap(100, 460);
        assertEquals(1, World.gameBoxes);
        driver.waitFor(1000);
        driver.tap(100, 460);
        assertEquals(0, World.gameBoxes);
        driver.tap(280, 460);
        assertEquals(TestState.Ship, MakeScreen.teststate);
        for (int i = 0; i < 1000 && World.delivered < 2; i++)
            driver.frame();
        assertEquals(2, World.delivered);
        assertEquals(Box.STATUS_DELIVERED, World.boxes.get(0).status);

        // END once the target is met (the tally starts on the next frame); after it, RETRY keeps
        // the best score and tests again.
        driver.tap(280, 460);
        driver.frame();
        assertEquals(TestState.Score, MakeScreen.teststate);
        driver.waitFor(3600);
        int score = World.score;
        assertTrue(score >= 5000);
        driver.tap(160, 338);
        assertEquals(TestState.Move, MakeScreen.teststate);
        assertEquals(score, World.levelscores[0]);
        assertEquals(String.valueOf(score), Files.readAllLines(file(".fredxlitetable").toPath()).get(0));

        // A shift the clock ends fails; EDIT returns to the adjust page with the saved level.
        driver.tap(20, 460);
        for (int i = 0; i < 1200 && MakeScreen.teststate == TestState.Ship; i++)
            driver.frame();
        assertEquals(TestState.Score, MakeScreen.teststate);
        assertEquals(0, World.delivered);
        driver.waitFor(3600);
        driver.tap(80, 338);
        assertEquals(MakeState.Adjust, MakeScreen.state);
        assertEquals(102, World.conveyors.get(5).cell2);
        // The back key in a test returns to the adjust page, the moves undone.
        driver.tap(154, 418);
        driver.tap(125, 205);
        driver.tap(220, 460);
        assertEquals(103, World.conveyors.get(5).cell2);
        driver.back();
        assertEquals(MakeState.Adjust, MakeScreen.state);
        assertEquals(102, World.conveyors.get(5).cell2);
    }
}
