/*
 * Controls one track's playback, looping and volume, reports its state, and releases it through
 * dispose.
 */
package com.cynenex.androidgames.framework;

public interface Music {

    void play();

    void stop();

    void pause();

    void setLooping(boolean looping);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isStopped();

    boolean isLooping();

    void dispose();

}
