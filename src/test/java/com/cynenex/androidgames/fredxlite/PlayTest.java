package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Playing levels: the build phase, shipping and the score tally, through the real level data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

    /**
     * Main menu, Play, a world (0..2), then the level at (column, row) of the first page of its
     * levels. Both pages are first dragged back to their start.
     */
    static Driver openLevel(int world, int column, int row) {
        Driver driver = new Driver();
        driver.toMainMenu();
        driver.tap(200, 95);
        swipe(driver, 10, 310);
        for (int i = 0; i < world; i++)
            swipe(driver, 300, 160);
        driver.tap(160, 200);
        swipe(driver, 10, 310);
        driver.tap(45 + 75 * column, 70 + 75 * row);
        return driver;
    }

    /** A finger drags along y 200 from one x to another, and the page settles. */
    static void swipe(Driver driver, int fromX, int toX) {
        SelectTest.swipe(driver, fromX, toX, 200);
        driver.up(toX, 200);
        driver.waitFor(1000);
    }

    /** Taps a grid cell of the playfield. */
    static void tapCell(Driver driver, int cell) {
        driver.tap(cell % 16 * 20 + 10, 80 + cell / 16 * 20 + 10);
    }

    static void press(Driver driver, int x, int times) {
        for (int i = 0; i < times; i++)
            driver.tap(x, 460);
    }

    /** Launches a box a little over a second apart (the launcher's cool-down), times over. */
    static void launch(Driver driver, int x, int times) {
        for (int i = 0; i < times; i++) {
            press(driver, x, 1);
            driver.waitFor(1100);
        }
    }

    static final int SHIP = 20, CCW = 100, LEFT = 140, UP = 180, RIGHT = 220, DOWN = 260, CW = 300;
    static final int PACKAGE = 100, ROLLER = 180, END = 280;

    @Test
    public void buildPhaseLiftsMovesAndPutsDownAConveyorWithinTheMoves() {
        Driver driver = openLevel(0, 0, 0);
        assertTrue(driver.screen() instanceof PlayScreen);
        assertEquals(PlayScreen.PlayState.Move, PlayScreen.state);
        assertEquals(1, World.gameLevel);
        Conveyor tutorial = World.conveyors.get(5);
        int moves = World.gameMoves;

        tapCell(driver, tutorial.cell2);
        driver.frame();
        assertEquals(1, tutorial.selected);
        assertEquals(2, World.gameTip);
        press(driver, RIGHT, 1);
        assertEquals(moves - 1, World.gameMoves);
        press(driver, RIGHT, 2);
        assertEquals(105, tutorial.cell2);
        driver.frame();
        assertEquals(3, World.gameTip);
        // Put it down on the playfield.
        driver.tap(20, 100);
        driver.frame();
        assertEquals(0, tutorial.selected);
        assertEquals(2, World.floor[105]);
        assertEquals(4, World.gameTip);

        // Out of moves: a lifted conveyor stays where it is.
        World.gameMoves = 0;
        tapCell(driver, 105);
        press(driver, LEFT, 1);
        assertEquals(105, tutorial.cell2);
        driver.tap(20, 100);

        // Restart loads the level as it ships; LEVELS goes back to the level select.
        driver.tap(300, 420);
        driver.frame();
        assertEquals(moves, World.gameMoves);
        assertEquals(102, World.conveyors.get(5).cell2);
        driver.tap(260, 420);
        assertTrue(driver.screen() instanceof LevelSelectScreen);
    }

    /** Level 1 as a new player fixes it: the sixth conveyor three cells right, then put down. */
    static Driver fixedLevelOne() {
        Driver driver = openLevel(0, 0, 0);
        tapCell(driver, World.conveyors.get(5).cell2);
        press(driver, RIGHT, 3);
        driver.tap(20, 100);
        return driver;
    }

    @Test
    public void shippingLaunchesPackagesThatRideTheBeltsToTheExitAndTheTruckEndsTheShift() {
        Driver driver = fixedLevelOne();
        press(driver, SHIP, 1);
        assertEquals(PlayScreen.PlayState.Ship, PlayScreen.state);
        int boxes = World.gameBoxes;
        press(driver, PACKAGE, 2);
        // The second launch comes too soon after the first.
        assertEquals(boxes - 1, World.gameBoxes);
        assertTrue(Assets.musicship.isPlaying());
        assertFalse(Assets.musicgame.isPlaying());

        // Restart goes back to the build phase with the layout saved when shipping began.
        driver.tap(300, 420);
        assertEquals(PlayScreen.PlayState.Move, PlayScreen.state);
        assertEquals(105, World.conveyors.get(5).cell2);
        assertEquals(boxes, World.gameBoxes);
        assertTrue(Assets.musicgame.isPlaying());

        press(driver, SHIP, 1);
        int time = World.gameTime;
        launch(driver, PACKAGE, boxes);
        assertEquals(0, World.gameBoxes);
        press(driver, END, 1);
        assertEquals(PlayScreen.PlayState.Ship, PlayScreen.state);
        driver.waitFor(15000);
        assertEquals(boxes, World.delivered);
        assertTrue(World.gameTime < time);
        press(driver, END, 1);
        driver.frame();
        assertEquals(PlayScreen.PlayState.Score, PlayScreen.state);
    }

    // Also level 1's tutorial: its tips follow each step of the shift to the tally.
    @Test
    public void theTallyCountsUpSavesTheScoreAndAwardsAndOpensTheNextLevel() {
        Driver driver = fixedLevelOne();
        driver.frame();
        assertEquals(4, World.gameTip);
        press(driver, SHIP, 1);
        assertEquals(5, World.gameTip);
        launch(driver, PACKAGE, World.gameBoxes);
        assertEquals(6, World.gameTip);
        driver.waitFor(15000);
        assertEquals(7, World.gameTip);
        press(driver, END, 1);
        driver.frame();
        assertEquals(8, World.gameTip);
        int delivered = World.score;
        // The buttons wait for the tally to end.
        driver.waitFor(1000);
        driver.tap(240, 340);
        assertEquals(PlayScreen.PlayState.Score, PlayScreen.state);
        driver.waitFor(3000);
        int score = World.score;
        assertEquals(World.oldscore, score);
        assertEquals(delivered + 500 * World.gameMoves + 100 * World.gameTime, score);
        assertTrue(score >= World.gameScore1);

        driver.tap(240, 340);
        assertEquals(score, World.levelscores[1]);
        assertTrue(World.boxscores[1] >= 2);
        assertEquals(0, World.boxscores[2]);
        assertTrue(new File(driver.game.getFilesDir(), ".fredxlitetable").exists());
        assertEquals(2, World.gameLevel);
        assertEquals(9, World.gameTip);
        assertEquals(PlayScreen.PlayState.Move, PlayScreen.state);
    }

    /** Ships the packages a second apart and ends the shift once the target is met. */
    static void shipAndWin(Driver driver) {
        press(driver, SHIP, 1);
        launch(driver, PACKAGE, World.gameBoxes);
        for (int i = 0; i < 1500 && World.delivered < World.gameTarget; i++)
            driver.frame();
        press(driver, END, 1);
        driver.frame();
        assertEquals(PlayScreen.PlayState.Score, PlayScreen.state);
        assertTrue(World.delivered >= World.gameTarget);
    }

    /** Lifts the conveyor under (x, y), presses the move buttons, and puts it down again. */
    static void move(Driver driver, int x, int y, int... buttons) {
        driver.tap(x, y);
        for (int button : buttons)
            press(driver, button, 1);
        driver.tap(20, 100);
    }

    // Level data: level 2 teaches the rollers through its tips.
    @Test
    public void levelTwosTipsFollowTheFixTheRollersAndThePackages() throws IOException {
        SelectTest.writeTable();
        Driver driver = openLevel(0, 0, 1);
        assertEquals(2, World.gameLevel);
        assertEquals(9, World.gameTip);
        move(driver, 150, 170, RIGHT, RIGHT, RIGHT);
        assertEquals(74, World.conveyors.get(4).cell2);
        assertEquals(10, World.gameTip);
        press(driver, SHIP, 1);
        assertEquals(11, World.gameTip);
        launch(driver, ROLLER, World.gameRollers);
        assertEquals(12, World.gameTip);
        launch(driver, PACKAGE, World.gameBoxes);
        assertEquals(13, World.gameTip);
        driver.waitFor(12000);
        assertTrue(World.delivered >= World.gameTarget);
    }

    // Level data: a level left as it ships fails when its time runs out; fixed, levels on the
    // medium and large maps are won.
    @Test
    public void anUnfixedLevelFailsOnTimeAndTheMediumAndLargeMapsCanBeWon() throws IOException {
        SelectTest.writeTable();
        Driver driver = openLevel(1, 0, 0);
        assertEquals(49, World.gameLevel);
        assertEquals(1, World.gameMap);
        press(driver, SHIP, 1);
        press(driver, PACKAGE, 1);
        driver.waitFor(World.gameTime * 1000 + 200);
        assertEquals(PlayScreen.PlayState.Score, PlayScreen.state);
        assertTrue(World.delivered < World.gameTarget);
        driver.waitFor(3600);
        driver.tap(160, 340);                // RETRY
        driver.frame();

        move(driver, 130, 230, RIGHT, DOWN, CW, DOWN);
        move(driver, 110, 290, LEFT, DOWN, CCW, DOWN);
        shipAndWin(driver);
        driver.waitFor(3600);
        driver.tap(240, 340);                // NEXT
        assertEquals(50, World.gameLevel);
        assertEquals(2, World.gameMap);
        move(driver, 190, 330, LEFT, LEFT, LEFT, LEFT);
        move(driver, 70, 270, DOWN, DOWN, DOWN, CCW, DOWN);
        shipAndWin(driver);
    }

    // Level data: the first level of the third world is on the extra-large map and can be won.
    @Test
    public void theThirdWorldsFirstLevelIsOnTheLargestMapAndCanBeWon() {
        Driver driver = openLevel(2, 0, 0);
        assertEquals(97, World.gameLevel);
        assertEquals(3, World.gameMap);
        move(driver, 190, 290, RIGHT, UP, UP, UP);
        move(driver, 190, 130, UP, RIGHT, RIGHT, RIGHT, RIGHT);
        shipAndWin(driver);
    }
}
