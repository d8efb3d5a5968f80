/*
 * A game activity that starts on the splash screen, keeps itself as the shared static context, and
 * pauses both music tracks whenever it pauses.
 */
package com.cynenex.androidgames.fredxlite;

import android.content.Context;

import com.cynenex.androidgames.framework.Screen;
import com.cynenex.androidgames.framework.impl.AndroidGame;

public class fredxlitegame extends AndroidGame {
	public static Context AppContext;

	@Override
	public Screen getStartScreen() {
		AppContext = this;

		return new SplashScreen(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Assets.musicgame.pause();
		Assets.musicship.pause();

	}

}
