/*
 * On its first update, loads the splash image into Assets.splash as RGB565 and makes LoadingScreen
 * current, so this screen handles a single update.
 */
package com.quarato.eternalstruggle;

import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Screen;

/**
 * First screen: loads only the splash image, which LoadingScreen shows while it loads the rest.
 */
public class SplashLoadingScreen extends Screen {
	public SplashLoadingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		Assets.splash = g.newImage("splash.png", Graphics.ImageFormat.RGB565);
		game.setScreen(new LoadingScreen(game));
	}

	@Override
	public void paint(float deltaTime) {
		game.getGraphics().drawImage(Assets.splash, 0, 0);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * The back button does nothing while loading.
	 */
	@Override
	public void backButton() {
	}
}
