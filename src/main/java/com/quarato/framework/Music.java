/*
 * Controls one music track: playback, seeking to the start, looping, volume, state queries and
 * disposal.
 */
package com.quarato.framework;

public interface Music {
    void play();

    void stop();

    void pause();

    void seekBegin();

    void setLooping(boolean looping);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isStopped();

    boolean isLooping();

    void dispose();
}
