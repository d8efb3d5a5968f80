/*
 * Shows the splash picture fading in, holding, then fading out, and then hands over to the loading
 * screen. The constructor loads the splash picture plus the small pictures the loading screen
 * draws. update turns elapsed time into fixed 0.06-second ticks in a static counter, and present
 * picks the picture's alpha from that count.
 */
package com.cynenex.androidgames.fredxlite;

import com.cynenex.androidgames.framework.Game;
import com.cynenex.androidgames.framework.Graphics;
import com.cynenex.androidgames.framework.Graphics.PixmapFormat;
import com.cynenex.androidgames.framework.Screen;

public class SplashScreen extends Screen {
	static final float TICK_INITIAL = 0.06f;
	/**
	 * This is static, so it outlives a screen instance, which is why update sets it back to 0 on
	 * leaving so that a later splash starts again from the first frame.
	 */
	static int game_ticks = 0;
	float tick = TICK_INITIAL;
	float tickTime = 0;

	public SplashScreen(Game game) {
		super(game);
		Graphics g = game.getGraphics();
		
		Assets.splash = g.newPixmap("splash.png", PixmapFormat.RGB565);
		Assets.loading = g.newPixmap("menu7.png", PixmapFormat.RGB565);
		
		//load small assets used on loading screen
		Assets.bighead = g.newPixmap("bighead8.png", PixmapFormat.ARGB4444);
		Assets.loadtext = g.newPixmap("loadtext.png", PixmapFormat.ARGB4444);
		Assets.taptext = g.newPixmap("taptext.png", PixmapFormat.ARGB4444);
		Assets.bignumbers = g.newPixmap("bignumbers.png", PixmapFormat.ARGB4444);
	}

	@Override
	public void update(float deltaTime) {

			tickTime += deltaTime;
			// Game loop logic
			while (tickTime > tick) {
				tickTime -= tick;
				game_ticks += 1;

			}
			// present draws nothing past tick 24, so the last ticks before the switch show only
			// the black clear.
			if (game_ticks > 25) {
				game.setScreen(new LoadingScreen(game));
				SplashScreen.game_ticks = 0;
			}
	}


	@Override
	public void present(float deltaTime) {

		Graphics g = game.getGraphics();

		g.clear(0);
		// fade in
		if (game_ticks < 11) {
			// Ticks 1 to 10 give alpha 5, 30, ..., 230; before the first tick it is 0.
			g.drawPixmap(Assets.splash, 0, 0, Math.max(0, (game_ticks - 1) * 25 + 5));
		}

		// pause
		else if (game_ticks >= 11 && game_ticks <=14){
			g.drawPixmap(Assets.splash, 0, 0, 255);

		
		// fade-out
		}
		
		else if (game_ticks >= 15 && game_ticks <= 24) {
			// For the fade-out, tick 15 gives 250 - 25 = 225, each later tick takes off another
			// 25, and tick 24 reaches 0.
			g.drawPixmap(Assets.splash, 0, 0, (255 - 5) - ((game_ticks - 14) * 25) );
		} 
	
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void onBackPressed() {
	}

}
