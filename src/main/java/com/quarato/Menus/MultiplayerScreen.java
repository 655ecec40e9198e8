/*
 * Maps the first release inside one of three boxes (x 250 to 550, y 120, 220 and 320, 70 high) to
 * a button number from 1 to 3. Every button needs the games client connected; otherwise a toast
 * asks the player to sign in and the loop moves on. Button 1 creates an auto-matched real-time
 * room. Buttons 2 and 3 open the Play Games opponent picker or the invitation inbox with request
 * codes. Each action then sets Waiting, so later taps are dropped until the room or activity
 * reports back. The back button returns to a new MainMenuScreen.
 */
package com.quarato.Menus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input.TouchEvent;
import com.quarato.framework.Screen;

import java.util.List;

/**
 * Quick match, invite players and the invitation inbox. Needs the games client connected.
 */
public class MultiplayerScreen extends Screen {
	public enum GameState {
		Running, Waiting
	}

	/**
	 * Waiting while a room or a games screen started here is pending: RoomBuilder and
	 * SampleGame.onActivityResult set Running again, and taps are ignored until then.
	 */
	public static GameState state = GameState.Running;
	private static Image MultiplayerMenu;
	private static Typeface plain;
	private static Paint font, fontB;

	public MultiplayerScreen(Game game) {
		super(game);
		MultiplayerMenu = game.getGraphics().newImage("MultiplayerMenu.png", Graphics.ImageFormat.ARGB8888);

		plain = Typeface.createFromAsset(Assets.context.getAssets(), "Font/KaushanScript-Regular.ttf");
		font = new Paint();
		font.setTextSize(40);
		font.setTextAlign(Paint.Align.CENTER);
		font.setAntiAlias(true);
		font.setTypeface(plain);
		font.setColor(Color.WHITE);

		fontB = new Paint(font);
		fontB.setColor(Color.BLACK);
	}

	@Override
	public void update(float deltaTime) {
		// Fetched before the Waiting check, so taps made while a room or activity is pending are
		// drained and lost, not replayed.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		if (state == GameState.Waiting)
			return;
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type != TouchEvent.TOUCH_UP)
				continue;
			// Nested choice: a tap in the first box gives 1, the second 2, the third 3, and
			// anywhere else 0.
			int button = inBounds(event, 250, 120, 300, 70) ? 1 : inBounds(event, 250, 220, 300, 70) ? 2
					: inBounds(event, 250, 320, 300, 70) ? 3 : 0;
			if (button == 0)
				continue;
			Assets.click.play(Assets.Volume);
			if (!Assets.mGoogleApiClient.isConnected()) {
				showPopUp(getStrings(R.string.SignInFirst));
				continue;
			}
			if (button == 1) {
				// Auto-matches exactly one opponent (minimum 1, maximum 1) with an exclusive bit
				// mask of 0.
				Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);
				RoomConfig.Builder b = Assets.RB.makeBasicRoomConfigBuilder();
				b.setAutoMatchCriteria(am);
				Games.RealTimeMultiplayer.create(Assets.mGoogleApiClient, b.build());
				// Window flags are changed on the UI thread; keeping the screen on stops the
				// display sleeping while the match is set up and played.
				Assets.SP.runOnUiThread(new Runnable() {
					public void run() {
						Assets.SP.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				});
				// Set only for quick match here; MainMenuScreen's constructor clears it.
				Assets.isMultiplayerGamplay = true;
			} else if (button == 2) {
				// A picker for exactly one opponent (minimum 1, maximum 1); its result comes back
				// through the activity's onActivityResult under RC_SELECT_PLAYERS.
				Assets.SP.startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(
						Assets.mGoogleApiClient, 1, 1), Assets.RC_SELECT_PLAYERS);
			} else {
				Assets.SP.startActivityForResult(Games.Invitations.getInvitationInboxIntent(
						Assets.mGoogleApiClient), Assets.RC_INVITATION_INBOX);
			}
			// Reached only after one of the three actions has started.
			state = GameState.Waiting;
			return;
		}
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawImage(MultiplayerMenu, 0, 0);
		drawWord(g, getStrings(R.string.QuickMatch), 120);
		drawWord(g, getStrings(R.string.InvitePlayers), 220);
		drawWord(g, getStrings(R.string.Invitations), 320);
	}

	private void drawWord(Graphics g, String word, int boxY) {
		g.drawString(word, 402, boxY + 50, fontB);
		g.drawString(word, 400, boxY + 48, font);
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

	@Override
	public void backButton() {
		// The new screen becomes current before the static image is dropped, then a collection is
		// requested.
		game.setScreen(new MainMenuScreen(game));
		MultiplayerMenu = null;
		System.gc();
	}

	private static String getStrings(int id) {
		return Assets.SP.getResources().getString(id);
	}

	/**
	 * The same strict bounds as the main menu: box (250, 120, 300, 70) accepts x 251 to 548 and y
	 * 121 to 188.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	public static void showPopUp(final String s) {
		Assets.SP.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Assets.SP, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
