/*
 * Base game screen with per-frame update and paint, lifecycle hooks and back-button handling. Each
 * constructor call replaces the Game that all screens share through a static field.
 */
package com.quarato.framework;

public abstract class Screen {
    public static Game game;

    public Screen(Game game) {
        Screen.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void paint(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void backButton();
}
