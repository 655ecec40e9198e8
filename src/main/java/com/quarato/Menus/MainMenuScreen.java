/*
 * Runs the main menu: each frame, update drains the touch events and acts on the first release
 * that lands on a button, while paint draws the background, four centred labels and the two state
 * icons. The four menu boxes share x 250 to 550, sit at y 100, 190, 280 and 370, and are each 70
 * high. The sound icon sits at (20, 396) and the sign-in icon at (716, 396), both 64 square.
 * Leaving for another screen goes through setScreen and then FreeRAM, which drops the static
 * background image.
 */
package com.quarato.Menus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.LoadAndSave;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input.TouchEvent;
import com.quarato.framework.Screen;

import java.util.List;

/**
 * The screen every other screen returns to: single player, multiplayer, shop, settings, and the
 * sound and sign-in icons.
 */
public class MainMenuScreen extends Screen {
	public enum GameState {
		Running, SignIn
	}

	/**
	 * SignIn while a sign-in started here is under way: taps are ignored until SampleGame sets
	 * Running again.
	 */
	public static GameState state = GameState.Running;
	/**
	 * Static, so each new MainMenuScreen replaces the image and FreeRAM can drop it; drawImage
	 * skips null, so a frame painted after FreeRAM draws no background.
	 */
	private static Image MainMenu;
	private static Typeface plain;
	private static Paint font, fontB;

	public MainMenuScreen(Game game) {
		super(game);
		// Reaching the main menu always clears the multiplayer flag.
		Assets.isMultiplayerGamplay = false;
		MainMenu = game.getGraphics().newImage("MainMenu.png", Graphics.ImageFormat.ARGB8888);

		plain = Typeface.createFromAsset(Assets.context.getAssets(), "Font/KaushanScript-Regular.ttf");
		font = new Paint();
		font.setTextSize(40);
		font.setTextAlign(Paint.Align.CENTER);
		font.setAntiAlias(true);
		font.setTypeface(plain);
		font.setColor(Color.WHITE);

		// A copy of the white paint with a black colour, drawn offset as a shadow.
		fontB = new Paint(font);
		fontB.setColor(Color.BLACK);
	}

	@Override
	public void update(float deltaTime) {
		// The events are fetched before the SignIn check, so taps made during sign-in are consumed
		// and dropped rather than replayed when state returns to Running.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		if (state == GameState.SignIn)
			return;
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type != TouchEvent.TOUCH_UP)
				continue;
			// Returns right after a screen switch, so the rest of this batch is not handled by a
			// screen that is leaving.
			if (inBounds(event, 250, 100, 300, 70)) {
				Assets.click.play(Assets.Volume);
				game.setScreen(new ChoseSikinsSinglePlayerMenu(game));
				FreeRAM();
				return;
			} else if (inBounds(event, 250, 190, 300, 70)) {
				Assets.click.play(Assets.Volume);
				game.setScreen(new MultiplayerScreen(game));
				FreeRAM();
				return;
			} else if (inBounds(event, 250, 280, 300, 70)) {
				Assets.click.play(Assets.Volume);
				// If the shop can't open, the loop goes on with the next event and the menu stays.
				if (openShop())
					return;
			} else if (inBounds(event, 250, 370, 300, 70)) {
				Assets.click.play(Assets.Volume);
				game.setScreen(new SettingsMenu(game));
				FreeRAM();
				return;
			} else if (inBounds(event, 20, 396, 64, 64)) {
				Assets.click.play(Assets.Volume);
				// Toggles between 0 and 1: any positive volume becomes 0, and 0 becomes 1; the
				// choice is saved at once.
				Assets.Volume = Assets.Volume > 0 ? 0 : 1;
				Assets.theme.setVolume(Assets.Volume);
				LoadAndSave.Save();
			} else if (inBounds(event, 716, 396, 64, 64)) {
				Assets.click.play(Assets.Volume);
				Assets.ToastConnectionText();
				if (Assets.mGoogleApiClient.isConnected()) {
					// The toast reads the state on the UI thread, so sign out after it.
					Assets.SP.runOnUiThread(new Runnable() {
						public void run() {
							Assets.mGoogleApiClient.disconnect();
						}
					});
				} else {
					// Returns before the loop ends, so no further tap in the batch acts while
					// connecting.
					state = GameState.SignIn;
					Assets.mGoogleApiClient.connect();
					return;
				}
			}
		}
	}

	/**
	 * Loads the products from the billing service, then opens the shop. Without the service the
	 * shop stays closed.
	 */
	private boolean openShop() {
		if (Assets.mService == null) {
			showPopUp(getStrings(R.string.ShopUnavailable));
			return false;
		}
		ShopMenu.setUpShop();
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", ShopMenu.skuList);
		try {
			// Asks the billing service, at API version 3, for the details of the in-app products
			// named in the query bundle; a RemoteException shows the same toast as a missing
			// service and keeps the menu.
			Bundle details = Assets.mService.getSkuDetails(3, Assets.SP.getPackageName(), "inapp", query);
			ShopMenu.setSKU(details);
		} catch (RemoteException e) {
			e.printStackTrace();
			showPopUp(getStrings(R.string.ShopUnavailable));
			return false;
		}
		game.setScreen(new ShopMenu(game));
		FreeRAM();
		return true;
	}

	/**
	 * Nulls the static background and asks for a collection; it is called only after setScreen, so
	 * the new screen is already current.
	 */
	private void FreeRAM() {
		MainMenu = null;
		System.gc();
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawImage(MainMenu, 0, 0);
		drawWord(g, getStrings(R.string.SinglePlayer), 100);
		drawWord(g, getStrings(R.string.Multiplayer), 190);
		drawWord(g, getStrings(R.string.Shop), 280);
		drawWord(g, getStrings(R.string.Settings), 370);
		g.drawImage(Assets.Volume > 0 ? Assets.sound[1] : Assets.sound[0], 20, 396);
		g.drawImage(Assets.mGoogleApiClient.isConnected() ? Assets.mGoogle[1] : Assets.mGoogle[0], 716, 396);
	}

	/**
	 * Draws the label twice, black 2 pixels right and down, then white on top, centred on x 400;
	 * for the box at y 100 the white baseline is 148 and the shadow's is 150.
	 */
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
		// Back from the main menu finishes the activity.
		Assets.SP.finish();
	}

	private static String getStrings(int id) {
		return Assets.SP.getResources().getString(id);
	}

	/**
	 * Strict bounds: for (250, 100, 300, 70) a tap counts when x is 251 to 548 and y is 101 to
	 * 168.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	/**
	 * Toasts must be shown on the UI thread, while update runs on the loop thread.
	 */
	public static void showPopUp(final String s) {
		Assets.SP.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Assets.SP, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
