/*
 * Wraps one MediaPlayer, prepared synchronously from an asset descriptor, and uses isPrepared to
 * record whether the player can start without another prepare. stop leaves the player needing a
 * prepare, which play does before start. dispose releases the player, after which the object must
 * not be used.
 */
package com.cynenex.androidgames.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.cynenex.androidgames.framework.Music;

import java.io.IOException;

/**
 * A track on a MediaPlayer. Pausing a track that is not playing does nothing, and play after pause
 * or stop starts it again.
 */
public class AndroidMusic implements Music {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(),
                    assetDescriptor.getLength());
            assetDescriptor.close();
            // prepare blocks until the track is ready, so construction holds up the calling thread
            // while it loads.
            mediaPlayer.prepare();
            isPrepared = true;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void dispose() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        // Reports stopped only after stop(); a paused or finished track still counts as not
        // stopped.
        return !isPrepared;
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void play() {
        // Returning early keeps start from being called on a track that is already playing.
        if (mediaPlayer.isPlaying())
            return;
        try {
            // After stop the player must be prepared again before start; after pause it is still
            // prepared, and start resumes from the pause point.
            if (!isPrepared)
                mediaPlayer.prepare();
            isPrepared = true;
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't play music", e);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        isPrepared = false;
    }
}
