/*
 * Factory for music and sound objects, each created from a file name.
 */
package com.quarato.framework;

public interface Audio {
    Music createMusic(String file);

    Sound createSound(String file);
}
