package com.cynenex.androidgames.framework;

/**
 * This is the individual game sound interface that exposes methods to play and
 * clear any sound that is not a background track.
 *
 */

public interface Sound {

	/**
	 * Plays the effect once at the given volume. Callers in this game pass Settings.soundvol.
	 */
	void play(float volume);
	
	void dispose();
}
