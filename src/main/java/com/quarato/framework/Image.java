/*
 * An image with its pixel size and format, plus a dispose call.
 */
package com.quarato.framework;

public interface Image {
    int getWidth();

    int getHeight();

    Graphics.ImageFormat getFormat();

    void dispose();
}
