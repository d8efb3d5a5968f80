/*
 * Shows a horizontally scrolling page of three worlds over drifting clouds, and lets the player
 * drag between them and tap one to open its level list. Dragging changes the shared offset
 * worldXadj. After the touch events are read, the offset eases by 4 pixels per frame toward the
 * nearest page stop. inBounds adds that offset to turn screen taps into page coordinates. present
 * shows, for each world, the sum of its 48 level scores and box scores, taken from World's arrays.
 * Clouds are spawned and moved on 0.1-second ticks.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Input.KeyEvent;
import com.cynenex.androidgames.framework.Input.TouchEvent;
import com.cynenex.androidgames.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WorldSelectScreen extends Screen {

	static float tick = .1f;
	static int game_ticks = 0;
	/**
	 * This static field is worked out once, from Settings.worldSelect, when the class is first
	 * used, so world 1 starts at 280 and settles to the stop at 283.
	 */
	public static int worldXadj = Settings.worldSelect * 280;
	/**
	 * This is updated on every drag event, so each event adds only the movement since the one
	 * before.
	 */
	public static int startX;
	/**
	 * This is the x position of the press, kept so that a release can be told apart from a drag.
	 */
	public static int saveX;
	String val = "0";
	int suml = 0;
	int sumb = 0;
	float tickTime = 0;
	Random random = new Random();

	public static List<Clouds> clouds;

	public WorldSelectScreen(Game game) {
		super(game);

		clouds = new ArrayList<Clouds>();
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();

		// process touch events
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			// drag the page
			if (event.type == TouchEvent.TOUCH_DRAGGED) {
				// use x difference times a "multiplier" (2) for smooth
				// scrolling (slightly faster)
				
		
	
						
				worldXadj += (2 * (startX - event.x));
				// Dragging moves the page at twice the finger's speed and keeps it within 0 to
				// 565. For example, startX 200 and event.x 180 add 40.
				worldXadj = Math.max(worldXadj, 0);
				worldXadj = Math.min(worldXadj, 565);
				startX = event.x;
			}

			// A release counts as a tap only if it lands within 5 pixels of the press, so ending a
			// drag picks nothing.
			if (event.type == TouchEvent.TOUCH_UP &&
					Math.abs(event.x - saveX) <=5) {
				
				// This back area is tested in screen coordinates and does not move with the page.
				if (event.x < 60 && event.y > 400) {
				game.setScreen(new MainMenuScreen(game));
				return;
				}
				
				
				// The world tiles are given in page coordinates at 40, 320 and 600, each 240 by
				// 200.
				if (inBounds(event, 40, 100, 240, 200)) {
					Settings.worldSelect = 0;
					Assets.click.play(Settings.soundvol);
							game.setScreen(new LevelSelectScreen(game));
					return;
				}

				if (inBounds(event, 320, 100, 240, 200)) {
					Settings.worldSelect = 1;
					Assets.click.play(Settings.soundvol);
							game.setScreen(new LevelSelectScreen(game));
					return;
				}

				if (inBounds(event, 600, 100, 240, 200)) {
					Settings.worldSelect = 2;
					Assets.click.play(Settings.soundvol);
							game.setScreen(new LevelSelectScreen(game));
					return;
				}
			}

			else if (event.type == TouchEvent.TOUCH_DOWN) {

				// capture starting footprint of finger to prepare a
				// "drag page" operation
				startX = event.x;
				// The continue skips the rest of the loop body.
				saveX = event.x;
				continue;
			}
		}

		// "settle in" to correct position if not on exact center page
		if (worldXadj < 120) {
			// Offsets below 120 slide to 0 and select world 0. From 120 to 279 they rise to 283,
			// from 280 to 399 they fall to 283, and from 400 up they rise to 565. For example, 300
			// falls 296, 292 and so on until it clamps at 283. Only the first branch writes
			// Settings.worldSelect.
			worldXadj = worldXadj - 4;
			worldXadj = Math.max(worldXadj, 0);
			Settings.worldSelect = 0;
		} else if (worldXadj >= 120 && worldXadj < 280) {
			worldXadj = worldXadj + 4;
			worldXadj = Math.min(worldXadj, 283);
		} else if (worldXadj >= 280 && worldXadj < 400) {
			worldXadj = worldXadj - 4;
			worldXadj = Math.max(worldXadj, 283);
		} else {
			worldXadj = worldXadj + 4;
			worldXadj = Math.min(worldXadj, 565);
		}

		tickTime += deltaTime;
		// Game loop logic
		while (tickTime > tick) {
			tickTime -= tick;
			game_ticks++;
			updateClouds();
			// There are at most 8 clouds, with a new one tried every 5 ticks, that is, every half
			// second.
			if (clouds.size() < 8 && game_ticks % 5 == 0) {
				spawnCloud();
			}
		}

		int klen = keyEvents.size();
		for (int i = 0; i < klen; i++) {
			KeyEvent event = keyEvents.get(i);
			if (event.type == KeyEvent.KEY_DOWN
					&& event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				game.setScreen(new MainMenuScreen(game));
				return;
			}
			event.keyCode = 0;
		}

	}

	private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
		// The bounds are strict, so the first and last pixel columns and rows of a tile don't
		// count. For example, at offset 283 a tap at x 100 is page x 383, which falls inside world
		// 1 (320 to 559).
		return (event.x + worldXadj) > x && (event.x + worldXadj) < (x + width - 1)
				&& event.y > y && event.y < (y + height - 1);
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();

		g.drawPixmap(Assets.background, 0, 0, 255);
		showClouds(g);
		g.drawPixmap(Assets.worldpage, 0 - worldXadj, 100, 255);

		suml = 0;
		sumb = 0;
		// Levels 1 to 48 belong to world 0. A box score of exactly 4 is left out of the box total.
		for (int i = 0; i < 48; i++) {
			suml = suml + World.levelscores[i + 1];
			if (World.boxscores[i + 1] != 4) {
				sumb = sumb + World.boxscores[i + 1];
			}
		}

		val = "" + suml;
		// Each total is right-aligned by moving it 10 pixels left per digit. "/72" starts where
		// the box total ends.
		drawSmallText(g, val, 140 - val.length() * 10 - worldXadj, 250, 255);
		val = "" + sumb;
		drawSmallText(g, val, 210 - val.length() * 10 - worldXadj, 250, 255);
		val = "/72";
		drawSmallText(g, val, 210 - worldXadj, 250, 255);

		suml = 0;
		sumb = 0;
		for (int i = 48; i < 96; i++) {
			suml = suml + World.levelscores[i + 1];
			if (World.boxscores[i + 1] != 4) {
				sumb = sumb + World.boxscores[i + 1];
			}
		}

		val = "" + suml;
		drawSmallText(g, val, 420 - val.length() * 10 - worldXadj, 250, 255);
		val = "" + sumb;
		drawSmallText(g, val, 490 - val.length() * 10 - worldXadj, 250, 255);
		val = "/72";
		drawSmallText(g, val, 490 - worldXadj, 250, 255);

		suml = 0;
		sumb = 0;
		for (int i = 96; i < 144; i++) {
			suml = suml + World.levelscores[i + 1];
			if (World.boxscores[i + 1] != 4) {
				sumb = sumb + World.boxscores[i + 1];
			}
		}
		val = "" + suml;
		drawSmallText(g, val, 700 - val.length() * 10 - worldXadj, 250, 255);
		val = "" + sumb;
		drawSmallText(g, val, 770 - val.length() * 10 - worldXadj, 250, 255);
		val = "/72";
		drawSmallText(g, val, 770 - worldXadj, 250, 255);

		// page indicator

		g.drawPixmap(Assets.pageindicator, 0, 400, 255);
		// green dot is 24 pixels apart, first x from left begin at 114 for
		// page0
		g.drawPixmap(Assets.greendot, Settings.worldSelect * 24 + 114, 440, 255);

		if (game_ticks % 40 > 40) {
			if (Settings.worldSelect == 0 || Settings.worldSelect == 2) {
				} else if (Settings.worldSelect == 1) {
				}

		}

		// The dialog shows on ticks 131 to 149 of every 150, about 2 of every 15 seconds.
		if (game_ticks % 150 > 130) {
			g.drawPixmap(Assets.dialog, 0, 400, 255);
		}

	}

	/**
	 * The glyph strip holds digits 12 pixels apart and 10 wide, and the slash at 120, 13 wide. A
	 * space advances 10 pixels. For example, '7' is read from x 84.
	 */
	public void drawSmallText(Graphics g, String line, int x, int y, int alpha) {
		int len = line.length();
		for (int i = 0; i < len; i++) {
			char character = line.charAt(i);
			if (character == ' ') {
				x += 10;
				continue;
			}

			int srcX = 0;
			int srcWidth = 0;
			if (character == '/') {
				srcX = 120;
				srcWidth = 13;
			} else {
				srcX = (character - '0') * 12;
				srcWidth = 10;
			}

			g.drawPixmap(Assets.smallnumbers, x, y, srcX, 0, srcWidth, 13,
					srcWidth, 13, alpha);
			x += srcWidth;
		}
	}

	public void updateClouds() {
		// cloud logic
		int len = clouds.size();

		if (len != 0) {

			for (int i = 0; i < len; i++) {
				Clouds cloud = clouds.get(i);
				cloud.update();

				// Clouds past x 520 or left of -200 are dropped, and len and i are stepped back so
				// that the next cloud is not skipped.
				if (cloud.x > 520 || cloud.x < -200) {
					clouds.remove(i);
					len -= 1;
					i--;
				}

			}
		}

	}

	public void spawnCloud() {

		// A cloud starts at x 320 to 519 and y 0 to 249, moves left at 2 or 3 pixels per tick, and
		// is scaled from 1.0 to 1.3.
		int x = random.nextInt(200) + 320;
		int y = random.nextInt(250);
		int speedx = 0 - (random.nextInt(2) + 2);

		// 4 cloud pictures, 1 to 4
		int pic = random.nextInt(4) + 1;

		int alpha = 200;

		float sizeit = (float) (1 + (random.nextInt(4) / 10.0));
		Clouds cloud = new Clouds(x, y, alpha, speedx, pic, sizeit);

		clouds.add(cloud);
	}

	public void showClouds(Graphics g) {
		// draw each cloud scaled by its size

		int len = clouds.size();
		if (len != 0) {

			for (int i = 0; i < len; i++) {

				Clouds cloud = clouds.get(i);
				// Each picture is copied from its own source size and drawn scaled by the cloud's
				// size factor.
				if (cloud.pic == 1) {
					g.drawPixmap(Assets.cloud1, cloud.x, cloud.y, 0, 0, 57, 41,
							(int) (57 * cloud.sizeit),
							(int) (41 * cloud.sizeit), cloud.alpha);
				} else if (cloud.pic == 2) {
					g.drawPixmap(Assets.cloud2, cloud.x, cloud.y, 0, 0, 45, 26,
							(int) (45 * cloud.sizeit),
							(int) (26 * cloud.sizeit), cloud.alpha);
				} else if (cloud.pic == 3) {
					g.drawPixmap(Assets.cloud3, cloud.x, cloud.y, 0, 0, 43, 36,
							(int) (43 * cloud.sizeit),
							(int) (36 * cloud.sizeit), cloud.alpha);
				} else if (cloud.pic == 4) {
					g.drawPixmap(Assets.cloud4, cloud.x, cloud.y, 0, 0, 35, 16,
							(int) (35 * cloud.sizeit),
							(int) (16 * cloud.sizeit), cloud.alpha);
				}
			}
		}

	}

	@Override
	public void pause() {
		// Settings are written out whenever this screen pauses.
		Settings.save(game.getFileIO());
		Assets.musicgame.pause();

	}

	@Override
	public void resume() {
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
