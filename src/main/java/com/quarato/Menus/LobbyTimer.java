/*
 * Background thread that ticks once a second for the lobby countdown and watches for a lost
 * connection during multiplayer. Each tick lowers time toward 0 under a lock shared with
 * resetTimer and has the king side send a keep-alive message. It also raises
 * Assets.CzasBezPolaczenia, and at 20 it ends the match as a draw and leaves the room.
 */
package com.quarato.Menus;

import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GameScreen;
import com.quarato.eternalstruggle.R;

public class LobbyTimer extends Thread {
    private int time;
    /**
     * Seconds counted since the last reset; the count wraps to 0 after 2000, and getMinutes reads
     * it.
     */
    private int seconds;

    public LobbyTimer() {
        time = 30;
        seconds = 0;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // An interrupted sleep is only printed, so that tick still happens, just early.
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Locked with resetTimer, so a reset from the game thread is neither lost nor undone.
            synchronized (this) {
                time--;
                seconds++;
                if (time < 0)
                    time = 0;
                if (seconds > 2000) {
                    seconds = 0;
                }
            }
            if (Assets.imKing)
                Assets.RB.sendAMessage("15@Alive@", false);
            System.out.println("Czas bez polaczenia: " + Assets.CzasBezPolaczenia);
            // The counter grows only in multiplayer, and only while the match is running or the
            // lobby is showing.
            if (Assets.isMultiplayerGamplay)
                if (!Assets.isMatchEnded || Assets.LoobyIsCurrentScrean)
                    Assets.CzasBezPolaczenia++;

            // After 20 counted ticks the match is closed: toast, draw result, leaving the room,
            // then EndGameMenu; zeroing the counter stops the next tick from repeating this.
            if (Assets.CzasBezPolaczenia >= 20) {
                System.out.println("Utrata polaczenia");
                Assets.SP.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(Assets.SP, R.string.LostConnection,
                                Toast.LENGTH_SHORT).show();
                    }
                });

                EndGameMenu.setStatusGame(R.string.Draw);
                Games.RealTimeMultiplayer
                        .leave(Assets.mGoogleApiClient, Assets.RB,
                                Assets.room.getRoomId());
                GameScreen.game.setScreen(new EndGameMenu(GameScreen.game));
                Assets.isMatchEnded = true;
                Assets.CzasBezPolaczenia = 0;
            }

        }
    }

    public synchronized void resetTimer() {
        time = 30;
        seconds = 0;
    }

    public int getTime() {
        return time;
    }

    /**
     * Whole minutes; 125 seconds gives 2.
     */
    public int getMinutes() {
        return seconds / 60;
    }
}
