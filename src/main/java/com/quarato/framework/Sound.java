/*
 * A short sound that plays at a given volume and can be disposed.
 */
package com.quarato.framework;

public interface Sound {
    void play(float volume);

    void dispose();
}
