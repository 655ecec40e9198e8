/*
 * Runs the pre-match lobby. The player picks a goal of 10, 20 or 30 points, a time limit of 5 to
 * 30 in steps of 5, and one of six skins, while a countdown runs. The constructor resets match
 * state in Assets and starts the sendingHostData thread and the shared LobbyTimer. When the Google
 * API client is connected, it also sends the game version and the player's stats as '@'-separated
 * messages. update applies taps and, depending on Assets.imKing from RB, waits either for
 * LobbyTimer or for serverCounter (set through setServerCounter) to reach zero, then sends its
 * message and switches to GameScreen.
 */
package com.quarato.Menus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GameScreen;
import com.quarato.eternalstruggle.R;
import com.quarato.eternalstruggle.sendingHostData;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input;
import com.quarato.framework.Screen;

import java.util.List;

public class Lobby extends Screen {
    private static Paint Buttonfont;
    private static Typeface plain;
    private static Paint blackFont;
    public static Image LobbyMenu;
    /**
     * A single sending thread for the life of the class; the constructor starts it only if it is
     * not already alive.
     */
    private static sendingHostData SHD = new sendingHostData();
    /**
     * Static and created once, so every Lobby reuses the same running timer and only resets its
     * count.
     */
    public static LobbyTimer LT;
    /**
     * Kept within 5..30 by the minus and plus buttons.
     */
    public static int timeLimit = 5;
    /**
     * Only ever 10, 20 or 30; paint turns it into the highlight position.
     */
    public static int GoalPoints = 10;
    /**
     * Countdown for the non-king side; in this class only setServerCounter and the constructor
     * change it, and update leaves the lobby once it is 0 or below.
     */
    private static int serverCounter = 30;
    /**
     * Chosen skin index from 0 to 5; 0 and 1 can always be picked, while 2 to 5 need skinv1 to
     * skinv4.
     */
    private int SkinSelector = 0;
    public Lobby(Game game) {
        super(game);

        Graphics g = game.getGraphics();
        LobbyMenu = g.newImage("LobbyMenu.png",
                Graphics.ImageFormat.ARGB8888);
        Assets.LoobyIsCurrentScrean = true;
        Assets.isMatchEnded = false;
        Assets.CzasBezPolaczenia = 0;
        Assets.ServerSummaring = "";

        // Reset to 30 on each entry, so a second lobby starts a full countdown.
        serverCounter = 30;
        if (!SHD.isAlive())
            SHD.start();
        // The timer thread is created and started once; later entries only call resetTimer, which
        // shares a lock with its tick.
        if (LT == null)
            LT = new LobbyTimer();
        if (!LT.isAlive())
            LT.start();
        LT.resetTimer();

        plain =
                Typeface.createFromAsset(Assets.context.getAssets(),
                        "Font/KaushanScript-Regular.ttf");

        Buttonfont = new Paint();
        Buttonfont.setTextSize(60);
        Buttonfont.setTextAlign(Paint.Align.CENTER);
        Buttonfont.setAntiAlias(true);
        Buttonfont.setTypeface(plain);
        Buttonfont.setColor(Color.WHITE);

        blackFont = new Paint(Buttonfont);
        blackFont.setColor(Color.BLACK);

        GameScreen.resetValues();

        // Messages are a numeric code followed by fields, each ended by '@': code 19 carries the
        // version string, and code 14 carries wins, losses, level and login.
        if (Assets.mGoogleApiClient.isConnected()) {
            Assets.RB.sendAMessage("19@" + getStrings(R.string.gameVersion)
                    + "@", true);
            Assets.RB.sendAMessage("14@" + Assets.winMatch + "@"
                    + Assets.loseMatch + "@" + Assets.level + "@" + Assets.login
                    + "@", true);
        }

    }

    public static void setServerCounter(int sc) {
        serverCounter = sc;
    }

    @Override
    public void update(float deltaTime) {
        // Refreshed every frame, so which countdown ends the lobby can change while it is open.
        Assets.imKing = Assets.RB.amItheKing();
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                // The goal buttons are 170x74 boxes at x 50, 319 and 586.
                if (inBounds(event, 50, 102, 170, 74)) {
                    Assets.click.play(Assets.Volume);
                    GoalPoints = 10;
                } else if (inBounds(event, 319, 102, 170, 74)) {
                    Assets.click.play(Assets.Volume);
                    GoalPoints = 20;
                } else if (inBounds(event, 586, 102, 170, 74)) {
                    Assets.click.play(Assets.Volume);
                    GoalPoints = 30;
                } else if (inBounds(event, 236, 243, 70, 75)) {
                    Assets.click.play(Assets.Volume);
                    // Each press moves the limit by 5 and then clamps it; 5 minus 5 gives 0, which
                    // is raised back to 5.
                    timeLimit = timeLimit - 5;
                    if (timeLimit < 5)
                        timeLimit = 5;
                } else if (inBounds(event, 508, 243, 70, 75)) {
                    Assets.click.play(Assets.Volume);
                    timeLimit = timeLimit + 5;
                    if (timeLimit > 30)
                        timeLimit = 30;
                } else if (inBounds(event, 35, 334, 730, 75)) {

                    // The outer box spans the skin row, and each of the six 70-wide cells starts
                    // 132 pixels after the last; a tap at x=320 falls in cell k=2, which starts at
                    // x=299.
                    for (int k = 0; k < 6; k++) {
                        if (inBounds(event, 35 + k * 132, 334, 70, 75)) {
                            // The click plays even for a locked skin; continue then leaves
                            // SkinSelector unchanged.
                            Assets.click.play(Assets.Volume);
                            if (k == 2 && !Assets.skinv1)
                                continue;
                            else if (k == 3 && !Assets.skinv2)
                                continue;
                            else if (k == 4 && !Assets.skinv3)
                                continue;
                            else if (k == 5 && !Assets.skinv4)
                                continue;
                            SkinSelector = k;
                        }
                    }

                }
            }
        }
        // The king side starts once the shared LobbyTimer reaches 0 and sends code 16. The other
        // side waits for serverCounter and sends code 12 with goal, time limit and skin. Both
        // sides store the skin in Player1SkinSet and drop the lobby image before switching
        // screens.
        if (Assets.imKing) {
            if (LT.getTime() <= 0) {
                Assets.Player1SkinSet = SkinSelector;
                Assets.RB.sendAMessage("16@startGame@", true);
                game.setScreen(new GameScreen(game));
                LobbyMenu = null;
                System.gc();
            }
        } else {
            if (serverCounter <= 0) {
                Assets.Player1SkinSet = SkinSelector;
                Assets.RB.sendAMessage(
                        "12@" + GoalPoints + "@" + timeLimit + "@" + SkinSelector + "@",
                        true);
                game.setScreen(new GameScreen(game));
                LobbyMenu = null;
                System.gc();
            }
        }
    }

    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawImage(LobbyMenu, 0, 0);
        // Highlight x = 52 + (GoalPoints / 10 - 1) * 268, so 10 gives 52, 20 gives 320 and 30
        // gives 588.
        g.drawImage(Assets.LobbyButtonSelect, 52 + (GoalPoints / 10 - 1) * 268, 103);

        // A padlock covers cells 2 to 5 at x = 35 + k*132 (k=2 gives 299) whenever that skin's
        // flag is false.
        if (!Assets.skinv1) {
            g.drawImage(Assets.padlock, 299, 334);
        }
        if (!Assets.skinv2) {
            g.drawImage(Assets.padlock, 431, 334);
        }
        if (!Assets.skinv3) {
            g.drawImage(Assets.padlock, 563, 334);
        }
        if (!Assets.skinv4) {
            g.drawImage(Assets.padlock, 695, 334);
        }

        // Text is drawn in white 2 pixels right and down, then in black at the exact spot, leaving
        // a white shadow.
        g.drawString(getStrings(R.string.Lobby), 402, 72, Buttonfont);
        g.drawString(getStrings(R.string.Lobby), 400, 70, blackFont);
        g.drawString(getStrings(R.string.Goal10), 135, 158, Buttonfont);
        g.drawString(getStrings(R.string.Goal20), 405, 158, Buttonfont);
        g.drawString(getStrings(R.string.Goal30), 672, 158, Buttonfont);

        g.drawString(timeLimit + " " + getStrings(R.string.Min), 412, 307,
                Buttonfont);
        g.drawString(timeLimit + " " + getStrings(R.string.Min), 410, 305,
                blackFont);
        // Selection frame over the chosen cell, using the same 132-pixel spacing as the touch
        // test.
        g.drawImage(Assets.SkinSelectButton, SkinSelector * 132 + 35, 334);
        // Shows whichever countdown will end the lobby on this side.
        if (Assets.imKing) {
            g.drawString(LT.getTime() + " " + getStrings(R.string.Sec), 402, 472,
                    Buttonfont);
            g.drawString(LT.getTime() + " " + getStrings(R.string.Sec), 400, 470,
                    blackFont);
        } else {
            g.drawString(serverCounter + " " + getStrings(R.string.Sec), 402, 472,
                    Buttonfont);
            g.drawString(serverCounter + " " + getStrings(R.string.Sec), 400, 470,
                    blackFont);
        }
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
     * Back is ignored while in the lobby.
     */
    @Override
    public void backButton() {

    }

    private String getStrings(int id) {
        return Assets.SP.getResources().getString(id);
    }

    /**
     * Strict test: a box accepts x+1 through x+width-2 and y+1 through y+height-2.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
                             int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    /**
     * Shows the toast on the UI thread, whatever thread calls it.
     */
    public static void showPopUp(final String text) {
        Assets.SP.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Assets.SP, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
