/*
 * Wraps one MediaPlayer, prepared in the constructor from an asset descriptor. isPrepared tracks
 * whether the player can start; it turns false on stop and on completion. When that flag is false,
 * play prepares the player again before starting it, checking the flag under the object's lock,
 * which stop and onCompletion also take. dispose stops and releases the player, after which none
 * of its methods apply.
 */
package com.quarato.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.quarato.framework.Music;

import java.io.IOException;

/**
 * A music track played by its own MediaPlayer.
 */
public class AndroidMusic implements Music, OnCompletionListener {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mediaPlayer.prepare();
            // Set after prepare returns, so isStopped is false only for a ready player.
            isPrepared = true;
            // Registered after prepare; a failed prepare becomes a RuntimeException, and no
            // listener is set.
            mediaPlayer.setOnCompletionListener(this);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music");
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
        // True after stop or after the track has ended.
        return !isPrepared;
    }

    @Override
    public void pause() {
        // A paused player keeps isPrepared true, so play resumes from the paused position without
        // preparing again.
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void play() {
        if (mediaPlayer.isPlaying())
            return;

        try {
            synchronized (this) {
                if (!isPrepared)
                    mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // A failed prepare is only logged, and the track stays silent.
            e.printStackTrace();
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setVolume(float volume) {
        // The same volume on left and right.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void stop() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        synchronized (this) {
            isPrepared = false;
        }
    }

    @Override
    public void seekBegin() {
        mediaPlayer.seekTo(0);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }
}
