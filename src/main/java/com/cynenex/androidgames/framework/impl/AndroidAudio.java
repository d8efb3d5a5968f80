/*
 * Loads game audio from the app's assets. Long tracks get their own MediaPlayer through
 * AndroidMusic, and short effects go into one shared SoundPool that every returned AndroidSound
 * plays from. A failed load surfaces as an unchecked exception naming the file.
 */
package com.cynenex.androidgames.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cynenex.androidgames.framework.Audio;
import com.cynenex.androidgames.framework.Music;
import com.cynenex.androidgames.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Binds the device's volume keys to the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 effects can sound at the same time.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Music newMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'", e);
        }
    }

    /**
     * SoundPool may hand out 0 as a sound id, so no id counts as a failure here.
     */
    @Override
    public Sound newSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            // Priority 1. SoundPool decodes in the background, so the id comes back before the
            // sound is ready to play.
            int soundId = soundPool.load(assetDescriptor, 1);
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }
}
