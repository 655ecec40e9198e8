/*
 * Loads every image, sprite frame and sound into the static Assets fields in one pass, builds the
 * per-skin unit animations from those frames, then replaces itself with the main menu. The
 * constructor starts the API client connection if it is not already up. Until update runs, paint
 * shows the splash image.
 */
package com.quarato.eternalstruggle;

import com.quarato.Menus.MainMenuScreen;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Screen;

public class LoadingScreen extends Screen {
	public LoadingScreen(Game game) {
		super(game);

		// Connecting only when not already connected means coming back to this screen does not
		// start a second connection attempt.
		if (!Assets.mGoogleApiClient.isConnected())
			Assets.mGoogleApiClient.connect();

	}

	/**
	 * All loading happens inside the first update call, so the frame it runs in lasts as long as
	 * the loading; it ends by switching screens and does not run again.
	 */
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();

		Assets.LobbyButtonSelect = g.newImage("LobbyButtonSelect.png",
				Graphics.ImageFormat.ARGB8888); 

		Assets.padlock = g.newImage("padlock.png", Graphics.ImageFormat.ARGB8888); 
		Assets.hart = g.newImage("heart.png", Graphics.ImageFormat.ARGB8888);
		Assets.hartBlack = g.newImage("heartBlack.png", Graphics.ImageFormat.ARGB8888);

		// Index 0 holds the sound-off icon and index 1 the sound-on icon, so a flag converted to 0
		// or 1 picks the matching picture.
		Assets.sound[0] = g.newImage("soundOff.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.sound[1] = g.newImage("soundOn.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.mGoogle[0] = g.newImage("g+NoLoged.png",
				Graphics.ImageFormat.ARGB8888);
		Assets.mGoogle[1] = g.newImage("g+Loged.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.UnitChoseBar = g.newImage("UnitChoseBar.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.envlope = g.newImage("envelope.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.potionB = g.newImage("potionBlue.png",
				Graphics.ImageFormat.ARGB8888);

		Assets.scroll = g.newImage("scroll.png", Graphics.ImageFormat.ARGB8888);

		Assets.muteTxt = g.newImage("x.png", Graphics.ImageFormat.ARGB8888);
		Assets.Txt = g.newImage("ear.png", Graphics.ImageFormat.ARGB8888);

		Assets.SkinSelectButton = g.newImage("SkinSelectButton.png",
				Graphics.ImageFormat.ARGB8888);

		// k is the skin (sprite set), i the frame and side the facing; for example k=2, i=0,
		// side=1 loads "SpriteSet2/L1A1L.png". pl2 and pl3 are indexed up to pl1's length, so all
		// three need at least that many frame slots.
		for (int k = 0; k < 6; k++) {
			for (int i = 0; i < Assets.pl1.length; i++) {
				for (int side = 0; side < 2; side++) {
					String SIDE = "R";
					if (side == 1)
						SIDE = "L";
					Assets.pl1[i][k][side] = g.newImage("SpriteSet" + k
							+ "/L1A" + (i + 1) + SIDE + ".png",
							Graphics.ImageFormat.ARGB8888);

					Assets.pl2[i][k][side] = g.newImage("SpriteSet" + k
							+ "/L2A" + (i + 1) + SIDE + ".png",
							Graphics.ImageFormat.ARGB8888);

					Assets.pl3[i][k][side] = g.newImage("SpriteSet" + k
							+ "/L3A" + (i + 1) + SIDE + ".png",
							Graphics.ImageFormat.ARGB8888);

				}
			}

		}

		Assets.selection = g.newImage("selection.png",
				Graphics.ImageFormat.ARGB4444);

		// Player one's animations use side 0 (the "R" files) and player two's use side 1 (the "L"
		// files); every frame lasts 100 time units.
		for (int skin = 0; skin < 6; skin++) {
			Assets.P1l1[skin] = new Animation();
			Assets.P1l2[skin] = new Animation();
			Assets.P1l3[skin] = new Animation();

			Assets.P2l1[skin] = new Animation();
			Assets.P2l2[skin] = new Animation();
			Assets.P2l3[skin] = new Animation();

			for (int i = 0; i < Assets.pl1.length; i++) {

				// A null frame slot is skipped, so that skin's animation simply has fewer frames.
				if (Assets.pl1[i][skin] != null)
					Assets.P1l1[skin].addFrame(Assets.pl1[i][skin][0], 100);
				if (Assets.pl2[i][skin] != null)
					Assets.P1l2[skin].addFrame(Assets.pl2[i][skin][0], 100);
				if (Assets.pl3[i][skin] != null)
					Assets.P1l3[skin].addFrame(Assets.pl3[i][skin][0], 100);

				if (Assets.pl1[i][skin] != null)
					Assets.P2l1[skin].addFrame(Assets.pl1[i][skin][1], 100);
				if (Assets.pl2[i][skin] != null)
					Assets.P2l2[skin].addFrame(Assets.pl2[i][skin][1], 100);
				if (Assets.pl3[i][skin] != null)
					Assets.P2l3[skin].addFrame(Assets.pl3[i][skin][1], 100);
			}

		}

		Assets.click = game.getAudio().createSound("click.mp3");
		Assets.win = game.getAudio().createSound("round_end.wav");
		Assets.lose = game.getAudio().createSound("death.wav");
		Assets.explosion1 = game.getAudio().createSound("explode1.wav");
		Assets.explosion2 = game.getAudio().createSound("explode2.wav");

		// Switching here hands control to the main menu once loading is finished.
		game.setScreen(new MainMenuScreen(game));

	}

	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawImage(Assets.splash, 0, 0);
	}

	public void pause() {

	}

	public void resume() {

	}

	public void dispose() {

	}

	@Override
	public void backButton() {

	}

}
