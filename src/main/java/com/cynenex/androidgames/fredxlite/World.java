/*
 * Holds the state of one level in static fields that the rest of the game reads and writes
 * directly, while each instance keeps only its own tick timer, a random source and the particle
 * system. clearMap empties the entity lists and the two 256-cell tile maps before a level is
 * built. update runs play on fixed 0.1-second ticks, moving boxes and conveyors and counting down
 * the clock. updateScore runs the end-of-level tally on half-length ticks, adding each bonus to
 * oldscore at set tick counts while the shown score climbs toward it frame by frame.
 */
package com.cynenex.androidgames.fredxlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {

	// primary game map entities
	public static List<Box> boxes;
	public static List<Column> columns;
	public static List<Conveyor> conveyors;

	public static Boolean MoveableLeft = false;
	public static Boolean MoveableRight = false;
	public static Boolean MoveableUp = false;
	public static Boolean MoveableDown = false;
	public static Boolean MoveableClockwise = false;
	public static Boolean MoveableCounterClockwise = false;

	public static boolean gameOver = false;
	public static int score = 0;
	public static int oldscore = 0;
	public static int delivered = 0;
	public static int game_ticks = 0;
	public static int launchcounter = 40;
	public static int launchlightcounter = 0;
	public static int CONVEYOR_SPEED = 0;

	// map centering
	public static int xAdj = 0;
	public static int yAdj = 80;

	// entry / exit
	public static int launchCell = 0;
	public static int launchX = 0;
	public static int launchY = 0;

	// levels
	public static int gameLevel = 0;
	public static int gameMap = 0;
	public static int gameBoxes = 0;
	public static int gameOldBoxes = 0;
	public static int gameCrates = 0;
	public static int gameRollers = 0;
	public static int gameTarget = 0;
	public static int gameMoves = 0;
	public static int gameTime = 0;
	public static int gameScore1 = 0;
	public static int gameScore2 = 0;
	public static int gameColumns = 0;
	public static int gameConveyors = 0;
	public static int gameTip = 1;

	// level arrays
	public static int[] floor = new int[256];
	public static int[] deck = new int[256];
	public static int[] levelscores = new int[256];
	public static int[] boxscores = new int[256];
	public static int[] levelstruct = new int[128];

	// tilemap
	// floor is conveyor mechanism; 0=not occupied; 1=dead; 2= occupied by alive
	// conveyor/roller; 3=box; 6=column; 7=blocked cell off-limits for moving
	// entities; 8=exit; 9=entrance

	final static int OBJECT_NONE = 0;
	final static int OBJECT_BOX = 1;
	final static int OBJECT_CONVEYOR = 2;
	final static int OBJECT_COLUMN = 3;
	final static int OCCUPY_EMPTY = 0;
	final static int OCCUPY_DEAD_CONVEYOR = 1;
	final static int OCCUPY_CONVEYOR = 2;
	final static int OCCUPY_BOX = 3;
	final static int OCCUPY_COLUMN = 6;
	final static int OCCUPY_EXCLUDE = 7;
	final static int OCCUPY_EXIT = 8;
	final static int OCCUPY_ENTRANCE = 9;
	final static int OCCUPY_ROLLER_EAST = 4;
	final static int OCCUPY_ROLLER_NORTH = 5;

	final static int EXCLUDE_COLUMN = 10;

	final static int EXTRA_CRATE_VALUE = 250;
	final static int EXTRA_PACKAGE_VALUE = 3000;
	final static int EXTRA_ROLLER_VALUE = 500;

	public static final int map_Small = 0;
	public static final int map_Medium = 1;
	public static final int map_Large = 2;
	public static final int map_Xlarge = 3;

	final static int MOVE_VALUE = 500;
	final static int PACKAGE_VALUE = 2000;
	final static int SECOND_VALUE = 100;
	final static int SMASHED_BOX_VALUE = 1000;
	final static int SCATTERED_PAKAGE_VALUE = 5000;

	static final float TICK_INITIAL = 0.1f;
	/**
	 * This is static, so every World instance runs on the same tick length, and updateScore halves
	 * it.
	 */
	static float tick = TICK_INITIAL;
	Random random = new Random();
	/**
	 * This holds leftover time below one tick, carried from frame to frame by whichever update
	 * method is running.
	 */
	float tickTime = 0;

	public static final int UP = 0;
	public static final int RIGHT = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int CLKWISE = 4;
	public static final int CCLKWISE = 5;

	/**
	 * Each new World replaces the shared static lists, so lists fetched before this point are no
	 * longer the ones the world updates.
	 */
	public World() {
		boxes = new ArrayList<Box>();
		conveyors = new ArrayList<Conveyor>();
		columns = new ArrayList<Column>();
		particles = new Particles();
	}

	public void createColumn(int cell) {
		Column column = new Column(cell);

		columns.add(column);

	}

	/**
	 * This resets the per-level counters and the floor and deck maps to empty, but leaves
	 * gameTime, launchcounter and the level settings as they are.
	 */
	public void clearMap() {
		delivered = 0;
		score = 0;
		oldscore = 0;
		CONVEYOR_SPEED = 0;
		game_ticks = 0;
		gameOver = false;
		gameColumns = 0;
		gameConveyors = 0;
		gameOldBoxes = 0;

		while (columns.size() > 0) {
			columns.remove(0);
		}
		while (conveyors.size() > 0) {
			conveyors.remove(0);
		}
		while (boxes.size() > 0) {
			boxes.remove(0);
		}

		for (int i = 0; i < 256; i++) {
			floor[i] = OCCUPY_EMPTY;
			deck[i] = OCCUPY_EMPTY;
		}
	}

	public void update(float deltaTime) {

		// Game loop logic

		tickTime += deltaTime;

		// Several ticks can run in one frame. For example, a deltaTime of 0.25 runs two ticks and
		// carries 0.05 into the next frame.
		while (tickTime > tick) {
			tickTime -= tick;
			game_ticks++;
			// on the first tick switch to the ship music
			if (game_ticks == 1) {
				Assets.musicgame.pause();
				Assets.musicship.play();
			}

			// Ticks still count after the game ends, but nothing moves.
			if (gameOver) {
				continue;
			}

			updateBoxes(deltaTime);
			updateConveyors();

			// launchcounter grows by the conveyor speed on every live tick, so a speed of 0 holds
			// it still.
			launchcounter += CONVEYOR_SPEED;
			if (game_ticks % 10 == 0) {
				// decrement time remaining on the clock
				gameTime--;

				// The clock drops once every 10 ticks, which is one second. Returning at 0 skips
				// the score climb for this frame and keeps any leftover tickTime.
				if (gameTime == 0) {
					gameOver = true; 
					return;
				}
			}
		}

		// slowly tick up the players score

		if (score < oldscore) {
			// The shown score climbs by 100 per frame and never passes oldscore. For example, 0
			// toward 350 goes 100, 200, 300, 350.
			score = score + SECOND_VALUE;
			score = Math.min(score, oldscore);
		}
	}

	/**
	 * This advances the tick counter only, with no movement, timer or scoring.
	 */
	public void updateMove(float deltaTime) {
		tickTime += deltaTime;
		// Game loop logic

		while (tickTime > tick) {
			tickTime -= tick;
			game_ticks++;

		}

	}

	Particles particles;

	public void updateScore(float deltaTime) {
		tickTime += deltaTime;

		// Ticks here last half as long, 0.05 seconds. The bonus steps test game_ticks for exact
		// values, so the counter must be below 6 when the tally starts for each step to fire.
		while (tickTime > tick / 2) {
			tickTime -= (tick / 2);
			game_ticks++;

			particles.update();

			// Bonuses land in order at ticks 12, 28, 44 and 60. For example, 3 crates add 3 × 250
			// = 750 at tick 12.
			if (game_ticks == 12) {
				oldscore += (EXTRA_CRATE_VALUE * gameCrates);
			}

			if (game_ticks == 28) {
				oldscore += (EXTRA_ROLLER_VALUE * gameRollers);

			}

			if (game_ticks == 44) {
				oldscore += (MOVE_VALUE * gameMoves);
			}

			if (game_ticks == 60) {
				oldscore += (SECOND_VALUE * gameTime);
				// The cheer plays only once the full tally, time bonus included, reaches the
				// stored score for this level.
				if (oldscore >= levelscores[gameLevel]) {
					Assets.cheer.play(Settings.soundvol);
				}
			}

			// At tick 6 the tally picks the win or lose tune by comparing deliveries with the
			// target, and adds 12 chutes to the particles.
			if (game_ticks == 6) {
				Assets.musicgame.pause();
				Assets.musicship.pause();
				if (delivered >= gameTarget) {
					Assets.musicwin.play(Settings.soundvol);
				} else {
					Assets.musiclose.play(Settings.soundvol);
				}

				for (int i = 0; i < 12; i++) {
					Chute chute = new Chute();
					Particles.chutes.add(chute);

				}
			}

		}

		// slowly tick up the players score
		if (score < oldscore) {
			score = score + 250;

			Assets.scoretick.play(Settings.soundvol);

			score = Math.min(score, oldscore);
		}
	}

	/**
	 * A box on frame 4 is removed and scored as smashed. Delivered boxes stay in the list but are
	 * no longer updated.
	 */
	private void updateBoxes(float deltaTime) {
		// box logic

		int len = boxes.size();
		if (len != 0) {

			for (int i = 0; i < len; i++) {
				Box box = boxes.get(i);

				if (box.frame == 4) {
					boxes.remove(i);
					oldscore += SMASHED_BOX_VALUE;
					Assets.monkeybad.play(Settings.soundvol);
					// The length is refreshed and the index is stepped back so that the box which
					// slides into the removed slot is not skipped.
					len = boxes.size();
					i--;
				} else if (box.status != Box.STATUS_DELIVERED) {

					box.update(deltaTime);
				}
			}
		}
	}

	/**
	 * Every conveyor is updated once per tick, in list order.
	 */
	private void updateConveyors() {
		// loop through all the conveyor cells
		int len = conveyors.size();
		for (int i = 0; i < len; i++) {

			Conveyor conveyor = conveyors.get(i);

			conveyor.update();
		}
	}

}
