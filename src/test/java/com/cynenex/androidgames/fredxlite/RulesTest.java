/*
 * Tests the game rules by setting World's static fields by hand and calling update, move, save,
 * load and scoring methods directly. Cells index a 16 by 16 grid as row * 16 + column, and heading
 * 0, 1, 2 and 3 mean north, east, south and west. The helpers scene, belt and box lay out floor
 * and deck codes, and run steps one box. World and Settings are static and shared, so each test
 * resets the fields it reads before acting. Within a test, later assertions depend on the state
 * the earlier calls left behind.
 */
package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynenex.androidgames.framework.FileIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The rules the jobs rest on, driven directly. The game is started first so the sounds the rules
 * play are loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    /**
     * Returns the driver so a test can reach its game, its FileIO and its files directory.
     */
    private static Driver start() {
        Driver driver = new Driver();
        driver.toMainMenu();
        return driver;
    }

    /** A cleared world whose floor is all off-limits (7) but for what the test lays down. */
    private static void scene() {
        // clearMap on a fresh World resets the shared state first. The floor and deck arrays are
        // then replaced outright, so whatever clearMap left in them is discarded.
        new World().clearMap();
        World.floor = new int[256];
        Arrays.fill(World.floor, 7);
        World.deck = new int[256];
        // The step counts below rest on this speed: 4 px per update across 20 px cells gives 5
        // updates a cell.
        World.CONVEYOR_SPEED = 4;
        // With a target of 1, the first package meets the target and any later package is beyond
        // it.
        World.gameTarget = 1;
    }

    /**
     * The belt is centred on cell2. It covers cell2 ± 1 when running east or west and cell2 ± 16
     * when running north or south, and all three cells get floor code 2.
     */
    private static void belt(int cell2, int dir) {
        Conveyor c = new Conveyor(cell2, dir, 1);
        World.conveyors.add(c);
        World.floor[c.cell1] = World.floor[c.cell2] = World.floor[c.cell3] = 2;
    }

    /**
     * The fifth Box argument is the box's floor, as assertLevel shows. The deck gets 3 for a
     * package (type 0) and type + 2 otherwise, so a crate (type 1) also gives 3.
     */
    private static Box box(int cell, int type, int dir, int speed) {
        Box b = new Box(0, 0, cell, type, 1, Box.STATUS_MOVABLE, dir, speed);
        World.boxes.add(b);
        World.deck[cell] = type == Box.PACKAGE ? 3 : type + 2;
        return b;
    }

    /**
     * Each call is one update of 0.016 s, so these tests count movement in updates rather than
     * time.
     */
    private static void run(Box b, int updates) {
        for (int i = 0; i < updates; i++)
            b.update(0.016f);
    }

    /** Job 8: a box takes each belt's heading at a full cell, 5 updates a cell, and scores at the exit. */
    @Test
    public void boxFollowsTheBeltsToTheExitWhereOnlyPackagesScore() {
        start();
        scene();
        belt(85, 1);               // 84 85 86 east
        belt(103, 2);              // 87 103 119 south
        // Cell 135 lies one south of the south belt's last cell, 119, so code 8 there is where the
        // box leaves the belts.
        World.floor[135] = 8;
        Box p = box(84, Box.PACKAGE, 1, 0);
        // The box starts at speed 0. Five updates leave it 16 px into cell 84: one update takes up
        // speed 4 and four add 4 px each. The sixth update carries it into cell 85.
        run(p, 5);
        assertEquals(84, p.cell);
        assertEquals(16, p.x);
        run(p, 1);
        assertEquals(85, p.cell);
        // On entering a cell, the box's deck mark moves with it: the old cell goes back to 0 and
        // the new one gets 3.
        assertEquals(0, World.deck[84]);
        assertEquals(3, World.deck[85]);
        // Ten updates are two cells, reaching 87. That is the south belt's cell1, so the box takes
        // heading 2 there.
        run(p, 10);
        assertEquals(87, p.cell);
        assertEquals(2, p.dir);
        run(p, 10);
        assertEquals(119, p.cell);
        // Five updates take the box from 119 onto the exit at 135.
        run(p, 5);
        assertEquals(135, p.cell);
        assertEquals(Box.STATUS_DELIVERED, p.status);
        assertEquals(1, World.delivered);
        // The package that meets the target scores 2000.
        assertEquals(2000, World.oldscore);

        // Beyond the target a package earns 3000; a crate is taken in without a score.
        Box p2 = box(119, Box.PACKAGE, 2, 4);
        // p2 already has speed 4, so it needs no update to take up speed. A package beyond the
        // target adds 3000, giving 2000 + 3000 = 5000.
        run(p2, 5);
        assertEquals(2, World.delivered);
        assertEquals(5000, World.oldscore);
        Box crate = box(119, Box.CRATE, 2, 4);
        // The crate ends as delivered but changes neither the delivered count nor the score.
        run(crate, 5);
        assertEquals(Box.STATUS_DELIVERED, crate.status);
        assertEquals(2, World.delivered);
        assertEquals(5000, World.oldscore);
    }

    /** Job 8: dead belts and rollers across the way stop a box, a roller along it passes it, bare floor drops it. */
    @Test
    public void boxStopsOnDeadBeltsAndCrossRollersAndFallsOnBareFloor() {
        start();
        scene();
        belt(33, 1);
        // Each lane has a belt on the left, a test cell after it, and floor 2 one cell further on.
        // That room beyond shows a box stops because of the test cell itself, not because of a
        // wall.
        World.floor[35] = 1;       // dead conveyor, with room beyond each stop
        World.floor[36] = World.floor[68] = World.floor[158] = 2;
        belt(65, 1);
        World.floor[67] = 5;       // north roller across an east-bound box
        belt(97, 1);
        World.floor[99] = 4;       // east roller along it
        World.floor[100] = 2;
        belt(129, 1);
        World.floor[131] = 0;      // bare floor
        belt(161, 1);
        World.floor[163] = 0;
        // The north belt covers 190, 206 and 222. The box at 222 heads north toward 174, the cell
        // above the belt, which holds an east roller across its path.
        belt(206, 0);              // 190 206 222 north
        World.floor[174] = 4;      // east roller across a north-bound box
        Box dead = box(32, Box.PACKAGE, 1, 0), cross = box(64, Box.PACKAGE, 1, 0),
                along = box(96, Box.PACKAGE, 1, 0), fall = box(128, Box.PACKAGE, 1, 0),
                roller = box(160, Box.ROLLER_NORTH, 1, 0), north = box(222, Box.CRATE, 0, 0);
        // Twenty-six updates leave slack for the longest path. The box in the along lane travels
        // four cells from 96 to 100: 1 update to take up speed plus 4 × 5, which is 21.
        for (Box b : World.boxes)
            run(b, 26);
        // The values are joined into one string so a failure shows all four boxes at once. Each
        // box rests on the blocking cell itself with speed 0.
        assertEquals("35 0, 67 0, 174 0, 100 0", dead.cell + " " + dead.speed + ", " + cross.cell + " "
                + cross.speed + ", " + north.cell + " " + north.speed + ", " + along.cell + " " + along.speed);

        assertEquals(131, fall.cell);
        // A package over bare floor ends fixed on that cell with its own floor set to 0. It leaves
        // the deck and turns the floor into code 3.
        assertEquals(0, fall.floor);
        assertEquals(Box.STATUS_FIXED, fall.status);
        assertEquals(0, World.deck[131]);
        assertEquals(3, World.floor[131]);
        // A north roller box over bare floor turns that floor into code 5, the same code a north
        // roller's cell has in assertLevel.
        assertEquals(163, roller.cell);
        assertEquals(5, World.floor[163]);
        assertEquals(0, World.deck[163]);
    }

    /** Job 8: a box shoves a box ahead with room, crushes a package or crate without, and is stopped by a roller. */
    @Test
    public void boxPushesCrushesOrIsBlockedByTheBoxAhead() {
        start();
        scene();
        belt(33, 1);               // room beyond: pushed along
        // b1 sits on the belt's middle cell with cell 34 free beyond it and faces north, across
        // a1's path.
        Box a1 = box(32, Box.PACKAGE, 1, 0), b1 = box(33, Box.PACKAGE, 0, 0);
        belt(65, 1);               // wall beyond: crushed
        // b2 sits on the belt's last cell, 66, and cell 67 is off-limits (7), so there is no room
        // to push it.
        Box a2 = box(65, Box.PACKAGE, 1, 0), b2 = box(66, Box.CRATE, 1, 0);
        belt(97, 1);
        // b3 faces west (3), against a3's eastward heading.
        World.floor[99] = 2;       // room beyond, but heading the other way: crushed
        Box a3 = box(97, Box.PACKAGE, 1, 0), b3 = box(98, Box.PACKAGE, 3, 0);
        belt(129, 1);              // a roller against the wall: blocks
        // The roller b4 sits at 130 and cell 131 is off-limits.
        Box a4 = box(129, Box.PACKAGE, 1, 0), b4 = box(130, Box.ROLLER_EAST, 1, 0);
        // Only the pushing boxes are updated, so every change to b1 through b4 comes from one
        // update of the box behind it.
        for (Box a : new Box[] {a1, a2, a3, a4})
            run(a, 1);

        // The pushed box takes both the pusher's speed and its heading.
        assertEquals(4, a1.speed);
        assertEquals(4, b1.speed);
        assertEquals(1, b1.dir);

        assertEquals(Box.STATUS_EXPLODING, b2.status);
        assertEquals(0, World.deck[66]);
        assertEquals(Box.STATUS_EXPLODING, b3.status);

        assertEquals(0, a4.speed);
        assertEquals(Box.STATUS_MOVABLE, b4.status);

        // Once b2 is crushed, a2 moves on into cell 66 within five more updates. The roller never
        // gives way, so a4 stays on 129.
        run(a2, 5);
        assertEquals(66, a2.cell);
        run(a4, 10);
        assertEquals(129, a4.cell);
    }

    /** Jobs 7 and 11: moves past the map's edge are ignored; a turn pivots on the middle cell. */
    @Test
    public void movesStayInsideTheMapAndTurnsPivotOnTheMiddleCell() {
        start();
        // Constructing a World here, without clearMap, is all the move checks need.
        new World();
        for (int m : new int[] {0, 2}) {
            World.gameMap = m;
            // The playable square runs from row and column lo to hi, for example 4..11 on map 0
            // and 2..13 on map 2.
            int lo = 4 - m, hi = 11 + m;
            for (int d = 0; d < 2; d++) {
                Conveyor c = new Conveyor(119, d, 1);
                // A north-running belt (d 0) is vertical, so its cells are 16 apart. An
                // east-running one (d 1) is horizontal, so they are 1 apart.
                int step = d == 1 ? 1 : 16;
                for (int side = 0; side < 4; side++) {
                    // Twelve moves are more than the square is wide, so the piece must stop at the
                    // edge and not wrap. Side 0 leads to row lo, 1 to column hi, 2 to row hi and 3
                    // to column lo.
                    for (int k = 0; k < 12; k++)
                        c.move(side);
                    int r1 = c.cell1 / 16, r3 = c.cell3 / 16, c1 = c.cell1 % 16, c3 = c.cell3 % 16;
                    String at = m + " " + d + " " + side;
                    assertEquals(at, c.cell2 - step, c.cell1);
                    assertEquals(at, c.cell2 + step, c.cell3);
                    assertTrue(at, r1 >= lo && r3 <= hi && c1 >= lo && c3 <= hi);
                    assertEquals(at, side == 0 ? lo : side == 1 ? hi : side == 2 ? hi : lo,
                            side == 0 ? r1 : side == 1 ? c3 : side == 2 ? r3 : c1);
                    // x and y are the pixel centre of cell2: column × 20 + 10 and row × 20 + 90.
                    // Cell 119 gives 150,230.
                    assertEquals(at, (c.cell2 % 16) * 20 + 10 + "," + ((c.cell2 / 16) * 20 + 90), c.x + "," + c.y);
                }
            }
            Column col = new Column(119);
            Box b = new Box(0, 0, 119, Box.CRATE, 0, Box.STATUS_INVENTORY, 0, 0);
            // The moves pile up across sides. A column and an inventory box driven by the same
            // moves must end on the same cell after each side.
            for (int side = 0; side < 4; side++) {
                for (int k = 0; k < 12; k++) {
                    col.move(side);
                    b.move(side);
                }
                int want = side == 0 || side == 3 ? lo : hi;
                assertEquals(want, side % 2 == 0 ? col.cell / 16 : col.cell % 16);
                assertEquals(col.cell, b.cell);
            }
            // The last two sides leave the column at row hi and column lo. On map 0 that is 11 ×
            // 16 + 4 = 180.
            assertEquals(hi * 16 + lo, col.cell);
        }

        Conveyor c = new Conveyor(119, 3, 1);
        int x = c.x, y = c.y;
        // The middle cell and x, y stay put on every turn; only dir and the outer cells change.
        // North and south both list the upper cell first (103), and west lists the left cell first
        // (118).
        c.move(4);                 // clockwise: west wraps to north
        assertEquals(0, c.dir);
        assertEquals(103, c.cell1);
        assertEquals(119, c.cell2);
        assertEquals(135, c.cell3);
        c.move(5);                 // counter-clockwise: north wraps to west
        assertEquals(3, c.dir);
        assertEquals(118, c.cell1);
        assertEquals(120, c.cell3);
        c.move(5);
        assertEquals(2, c.dir);
        assertEquals(103, c.cell1);
        assertEquals(119, c.cell2);
        assertEquals(x, c.x);
        assertEquals(y, c.y);
    }

    /** Sets gameLevel, gameMap, boxes, old boxes, crates, rollers, target, moves, time, scores, columns, conveyors. */
    private static void header(int... v) {
        World.gameLevel = v[0];
        World.gameMap = v[1];
        World.gameBoxes = v[2];
        World.gameOldBoxes = v[3];
        World.gameCrates = v[4];
        World.gameRollers = v[5];
        World.gameTarget = v[6];
        World.gameMoves = v[7];
        World.gameTime = v[8];
        World.gameScore1 = v[9];
        World.gameScore2 = v[10];
        World.gameColumns = v[11];
        World.gameConveyors = v[12];
    }

    /**
     * Index 0 is gameLevel. The last two entries, one column and two conveyors, match what
     * buildLevel lays down.
     */
    private static final int[] HEADER = {7, 0, 6, 3, 5, 8, 4, 9, 60, 7000, 9000, 1, 2};

    /** A level with every kind of piece; the header values differ so a swapped field shows. */
    private static void buildLevel() {
        new World().clearMap();
        header(HEADER);
        World.columns.add(new Column(100));
        // After the floor comes a status argument.
        World.boxes.add(new Box(0, 0, 90, Box.PACKAGE, 1, 1, 0, 0));
        World.boxes.add(new Box(0, 0, 150, Box.ROLLER_NORTH, 0, 0, 0, 0));
        World.boxes.add(new Box(0, 0, 165, Box.CRATE, 1, 1, 0, 0));
        // The third Conveyor argument is read back as energized. An energized belt's cells get
        // floor 2 and one with 0 gets floor 1, as assertLevel checks.
        World.conveyors.add(new Conveyor(119, 1, 1));
        World.conveyors.add(new Conveyor(138, 0, 0));
    }

    /** A cleared world whose header values are all wrong. */
    private static void scramble() {
        new World().clearMap();
        // Every field is -1, so any header field a load fails to write stays visibly wrong.
        int[] wrong = new int[13];
        Arrays.fill(wrong, -1);
        header(wrong);
    }

    private static void assertLevel() {
        // gameLevel (index 0) is left out here and is checked separately after the file round
        // trip.
        assertEquals(Arrays.toString(Arrays.copyOfRange(HEADER, 1, 13)), Arrays.toString(new int[] {
                World.gameMap, World.gameBoxes, World.gameOldBoxes, World.gameCrates, World.gameRollers,
                World.gameTarget, World.gameMoves, World.gameTime, World.gameScore1, World.gameScore2,
                World.gameColumns, World.gameConveyors}));
        assertEquals(1, World.columns.size());
        assertEquals(100, World.columns.get(0).cell);
        // A column marks its cell with 6 on both floor and deck.
        assertEquals(6, World.floor[100]);
        assertEquals(6, World.deck[100]);
        StringBuilder pieces = new StringBuilder();
        for (Box b : World.boxes)
            pieces.append(b.cell).append(' ').append(b.type).append(' ').append(b.floor).append(", ");
        for (Conveyor c : World.conveyors)
            pieces.append(c.cell1).append(' ').append(c.cell2).append(' ').append(c.cell3).append(' ')
                    .append(c.dir).append(' ').append(c.energized).append(", ");
        // The east belt at 119 covers 118, 119 and 120. The north one at 138 covers 122, 138 and
        // 154.
        assertEquals("90 0 1, 150 3 0, 165 1 1, 118 119 120 1 1, 122 138 154 0 0, ", pieces.toString());
        assertEquals(3, World.deck[90]);
        assertEquals(5, World.floor[150]);
        assertEquals(3, World.deck[165]);
        for (int i = 0; i < 3; i++) {
            assertEquals(2, World.floor[118 + i]);
            assertEquals(1, World.floor[122 + 16 * i]);
        }
    }

    /** Jobs 7, 11, 12: the saved layout (levelstruct) and your own level's file give back the same level. */
    @Test
    public void levelStructAndLevelFileGiveBackTheSameLevel() throws IOException {
        Driver driver = start();
        FileIO io = driver.game.getFileIO();
        buildLevel();
        World.levelstruct = new int[128];
        // Prefilling with -1 shows that saveMoves writes 0 into every slot past the level's data.
        Arrays.fill(World.levelstruct, -1);
        LoadGame.saveMoves();
        // There are 12 header fields (gameLevel excluded) and 1 column, then 3 ints for each of
        // the 3 boxes and 3 for each of the 2 conveyors, which is 28.
        assertEquals(12 + 1 + 9 + 6, LoadGame.structindex);
        for (int i = LoadGame.structindex; i < 128; i++)
            assertEquals("levelstruct " + i, 0, World.levelstruct[i]);
        scramble();
        LoadGame.loadMoves();
        assertLevel();

        buildLevel();
        // This round trip goes through the level file in FileIO instead of the in-memory
        // levelstruct.
        SaveGame.save(io);
        scramble();
        SaveGame.load(io);
        assertLevel();
        assertEquals(7, World.gameLevel);

        // A file cut off in the first box: the header and the column are kept, nothing more.
        try (OutputStream out = io.writeFile(".fredxlitemylevel")) {
            // The file holds the 13 header values, the column at 100, then only part of the first
            // box.
            out.write("7\n0\n6\n3\n5\n8\n4\n9\n60\n7000\n9000\n1\n2\n100\n90\n0\n".getBytes());
        }
        scramble();
        SaveGame.load(io);
        assertEquals(7, World.gameLevel);
        assertEquals(2, World.gameConveyors);
        assertEquals(1, World.columns.size());
        assertEquals(100, World.columns.get(0).cell);
        assertEquals(0, World.boxes.size());
        assertEquals(0, World.conveyors.size());
    }

    /** Jobs 3, 13, 14: settings and the score table round-trip; missing files give the defaults. */
    @Test
    public void settingsAndScoreTableRoundTripAndDefaultWhenMissing() throws IOException {
        Driver driver = start();
        FileIO io = driver.game.getFileIO();
        Settings.soundvol = 0.3f;
        Settings.musicvol = 0.7f;
        Settings.worldSelect = 2;
        Settings.levelSelect = 5;
        // There are 240 slots. Each slot gets a distinct value, so shifted or swapped entries
        // fail.
        for (int i = 0; i < 240; i++) {
            Settings.highscores[i] = i * 10 + 1;
            Settings.earnedcrates[i] = i % 4;
        }
        Settings.save(io);
        Settings.soundvol = Settings.musicvol = 0.9f;
        Settings.worldSelect = Settings.levelSelect = 0;
        Arrays.fill(Settings.highscores, -1);
        Arrays.fill(Settings.earnedcrates, -1);
        Settings.load(io);
        // A zero delta demands the floats come back exactly.
        assertEquals(0.3f, Settings.soundvol, 0f);
        assertEquals(0.7f, Settings.musicvol, 0f);
        assertEquals(2, Settings.worldSelect);
        assertEquals(5, Settings.levelSelect);
        for (int i = 0; i < 240; i++) {
            assertEquals(i * 10 + 1, Settings.highscores[i]);
            assertEquals(i % 4, Settings.earnedcrates[i]);
        }

        assertTrue(new File(driver.game.getFilesDir(), ".fredxlitesettings").delete());
        Settings.load(io);          // the volumes stay as they were
        assertEquals(0.3f, Settings.soundvol, 0f);
        assertEquals(0.7f, Settings.musicvol, 0f);
        // With no settings file, every high score becomes 0 and every earned-crate count becomes
        // 4.
        for (int i = 0; i < 240; i++) {
            assertEquals(0, Settings.highscores[i]);
            assertEquals(4, Settings.earnedcrates[i]);
        }
        Arrays.fill(Settings.highscores, -1);
        Files.write(new File(driver.game.getFilesDir(), ".fredxlitesettings").toPath(), new byte[0]);
        // Setting the scores to -1 first shows that the empty file also resets them.
        Settings.load(io);          // an empty file, as a failed save leaves, gives the defaults too
        assertEquals(0, Settings.highscores[239]);

        // The score table holds 256 levels, each with a best score and a box score.
        for (int i = 0; i < 256; i++) {
            World.levelscores[i] = i * 7 + 1;
            World.boxscores[i] = i % 5;
        }
        LoadGame.savescores(io);
        Arrays.fill(World.levelscores, -1);
        Arrays.fill(World.boxscores, -1);
        LoadGame.loadscores(io);
        for (int i = 0; i < 256; i++) {
            assertEquals(i * 7 + 1, World.levelscores[i]);
            assertEquals(i % 5, World.boxscores[i]);
        }

        assertTrue(new File(driver.game.getFilesDir(), ".fredxlitetable").delete());
        LoadGame.loadscores(io);
        for (int i = 0; i < 256; i++) {
            assertEquals(0, World.levelscores[i]);
            // With no table file, every box score becomes 4 except levels 0, 1, 49 and 97, which
            // get 0. The levels 1, 49 and 97 are 48 apart, and the select tests treat 4 as a
            // locked level.
            boolean first = i == 0 || i == 1 || i == 49 || i == 97;
            assertEquals("level " + i, first ? 0 : 4, World.boxscores[i]);
        }
    }

    /** Ends a run on level 5 and checks its award, its best score and the next level's mark. */
    private static void finish(PlayScreen play, int delivered, int score, int award, int best, int next) {
        // saveScores reads delivered and score, so finish sets them before each call.
        World.delivered = delivered;
        World.score = score;
        play.saveScores();
        assertEquals(award, World.boxscores[5]);
        assertEquals(best, World.levelscores[5]);
        assertEquals(next, World.boxscores[6]);
    }

    /** Job 9: awards 1, 2, 3 on success, never lowered; a failed run changes nothing; the next level unlocks. */
    @Test
    public void awardsRiseWithTheScoreAndNeverFallAndSuccessUnlocksTheNextLevel() {
        Driver driver = start();
        PlayScreen play = new PlayScreen(driver.game);
        World.gameLevel = 5;
        // Delivering at least gameTarget counts as a success. The award is then 1, or 2 from
        // gameScore1 (8000), or 3 from gameScore2 (12000).
        World.gameTarget = 2;
        World.gameScore1 = 8000;
        World.gameScore2 = 12000;
        World.levelscores[5] = World.boxscores[5] = 0;
        World.boxscores[6] = 4;
        // One delivery is short of the target of 2, so even a score of 20000 changes nothing and
        // level 6 stays at 4.
        finish(play, 1, 20000, 0, 0, 4);      // failed
        // 5000 is below 8000, so the award is 1, the best score is 5000 and level 6 opens at 0.
        finish(play, 2, 5000, 1, 5000, 0);
        Arrays.fill(World.levelscores, -1);
        Arrays.fill(World.boxscores, -1);
        // Reloading from the table file shows the earlier results were written out. The failed run
        // at the next line then leaves those read-back values unchanged.
        LoadGame.loadscores(driver.game.getFileIO());
        finish(play, 0, 0, 1, 5000, 0);       // failed: as read back from the table file
        finish(play, 2, 4000, 1, 5000, 0);    // weaker
        finish(play, 3, 9000, 2, 9000, 0);
        // A 3 already on the next level must stay, not be reset to 0 by a later success.
        World.boxscores[6] = 3;
        // 12000 reaches gameScore2 exactly, so the award is 3.
        finish(play, 3, 12000, 3, 12000, 3);
        finish(play, 2, 10000, 3, 12000, 3);  // weaker, still past gameScore1
        finish(play, 1, 30000, 3, 12000, 3);  // failed

        // A first completion scoring past gameScore2 gets 3 at once.
        World.boxscores[5] = World.levelscores[5] = 0;
        // The first success here scores 13000, past 12000, so the award goes from 0 straight to 3.
        finish(play, 2, 13000, 3, 13000, 3);
    }

    private static boolean onMap0(int cell) {
        // These are the cells of rows 4..11 and columns 4..11, map 0's playable square.
        return cell / 16 >= 4 && cell / 16 <= 11 && cell % 16 >= 4 && cell % 16 <= 11;
    }

    /** Job 10: a random level lays its belts and columns on the floor without overlaps, with counts in range. */
    @Test
    public void randomLevelLiesOnTheFloorWithoutOverlapsAndCountsInRange() {
        Driver driver = start();
        MakeScreen make = new MakeScreen(driver.game);
        // Twenty runs make it likely that random choices at both ends of each range occur.
        for (int run = 0; run < 20; run++) {
            make.randomizeMakelevel();
            assertEquals(0, World.gameMap);
            int n = World.gameConveyors;
            assertTrue("conveyors " + n, n >= 2 && n <= 7);
            assertEquals(n, World.conveyors.size());
            assertTrue(World.gameColumns >= 0 && World.gameColumns <= 3);
            assertEquals(World.gameColumns, World.columns.size());
            // used counts how many belt or column cells land on each cell, so any count above 1 is
            // an overlap.
            int[] used = new int[256];
            for (Conveyor c : World.conveyors) {
                for (int cell : new int[] {c.cell1, c.cell2, c.cell3}) {
                    assertTrue("conveyor cell " + cell, onMap0(cell));
                    assertEquals(2, World.floor[cell]);
                    used[cell]++;
                }
            }
            for (Column col : World.columns) {
                assertTrue("column " + col.cell, onMap0(col.cell));
                assertEquals(6, World.floor[col.cell]);
                assertEquals(6, World.deck[col.cell]);
                used[col.cell]++;
            }
            int belts = 0;
            for (int cell = 0; cell < 256; cell++) {
                assertTrue("overlap at " + cell, used[cell] <= 1);
                if (onMap0(cell) && World.floor[cell] == 2) belts++;
            }
            // Exactly 3n belt cells on the map means no floor code 2 exists beyond the laid belts.
            assertEquals(3 * n, belts);
            assertTrue("target " + World.gameTarget, World.gameTarget >= 0 && World.gameTarget < 8);
            assertEquals(World.gameTarget + 2, World.gameBoxes);
            assertTrue("rollers " + World.gameRollers, World.gameRollers >= 0 && World.gameRollers <= 4);
            assertTrue("crates " + World.gameCrates, World.gameCrates >= 0 && World.gameCrates <= 18);
            // Integer division halves the crate count. For example, 3 conveyors and 4 rollers need
            // at least 4 crates, since 9 + 4 + 2 = 15.
            assertTrue(3 * n + World.gameRollers + World.gameCrates / 2 >= 15);
        }
    }

    /** Jobs 8, 9: the clock counts a second per 10 ticks to game over; the launcher refills; the score rolls up. */
    @Test
    public void clockRunsDownToGameOverWhileTheLauncherRefillsAndTheScoreRollsUp() {
        start();
        World world = new World();
        world.clearMap();
        World.gameTime = 3;
        World.CONVEYOR_SPEED = 4;
        World.launchcounter = 0;
        // Each update raises score by 100 until it reaches oldscore, where it stops: 100, 200,
        // then 250.
        World.oldscore = 250;
        int[] rolled = new int[4];
        for (int i = 0; i < 4; i++) {
            world.update(0.016f);
            rolled[i] = World.score;
        }
        assertEquals("[100, 200, 250, 250]", Arrays.toString(rolled));

        int frames = 0;
        // The frame cap turns a clock that never runs out into a failure at the next assertion
        // rather than a hang.
        while (!World.gameOver && frames++ < 1000) {
            world.update(0.016f);
            if (!World.gameOver) {
                // gameTime is 3 − game_ticks / 10 and launchcounter is 4 × game_ticks. At tick 25,
                // for example, the time is 1 and the counter is 100.
                assertEquals(3 - World.game_ticks / 10, World.gameTime);
                assertEquals(4 * World.game_ticks, World.launchcounter);
            }
        }
        assertTrue(World.gameOver);
        assertEquals(30, World.game_ticks);
        assertEquals(0, World.gameTime);
        int launch = World.launchcounter;
        // After game over, game_ticks keeps counting but the time stays at 0 and the launcher no
        // longer refills.
        for (int i = 0; i < 100; i++)
            world.update(0.016f);
        assertTrue(World.game_ticks > 30);
        assertEquals(0, World.gameTime);
        assertEquals(launch, World.launchcounter);

        world.clearMap();                   // the result's tally: twelve parachutes cycle four frames
        Set<Integer> chuteFrames = new TreeSet<>();
        for (int i = 0; i < 40; i++) {
            // Forty score updates of 0.051 s must show all four parachute frames among the 12
            // chutes.
            world.updateScore(0.051f);
            for (Chute chute : Particles.chutes)
                chuteFrames.add(chute.frame);
        }
        assertEquals(12, Particles.chutes.size());
        assertEquals("[0, 1, 2, 3]", chuteFrames.toString());
    }
}
