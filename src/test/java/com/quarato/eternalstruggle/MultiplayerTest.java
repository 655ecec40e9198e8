/*
 * Plays multiplayer matches against an opponent that exists only as messages. The test feeds room
 * events and "@"-separated messages into Assets.RB's listener methods, and reads what the game
 * sent, by participant id, from RealTimeMultiplayer.sentMessages. The helpers build on each other:
 * toMultiplayer signs in and opens the multiplayer screen, lobby starts a quick match and
 * completes the waiting room, match starts a game from there, and exitEnd leaves the end screen.
 * The game handles messages on its own threads, so each check waits with waitUntil or frames.
 * Whether this device hosts depends on which participant id sorts first.
 */
package com.quarato.eternalstruggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.quarato.Menus.EndGameMenu;
import com.quarato.Menus.Lobby;
import com.quarato.objects.Objects;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Multiplayer: this device plays its own side; the opponent's side is played through RoomBuilder's listeners. */
public class MultiplayerTest extends GameTestBase {
    /** Sorts before "p_local": the opponent hosts, this device is the client. */
    static final String OPP = "p_aaa";

    @Override
    protected void beforeStart() {
        // Cleared before the game starts, so messages from an earlier test do not count here.
        RealTimeMultiplayer.sentMessages.clear();
    }

    private static void send(String m) {
        // Delivered as if from the opponent, through the same listener call that a received
        // message reaches.
        Assets.RB.onRealTimeMessageReceived(new RealTimeMessage(m.getBytes()));
    }

    private static List<String> sent(String id) {
        List<String> r = new ArrayList<>();
        // The bytes sent to that id, decoded; an id that was never sent to gives an empty list.
        for (byte[] b : RealTimeMultiplayer.sentMessages.getOrDefault(id, new ArrayList<>())) r.add(new String(b));
        return r;
    }

    private static Room room(String id, String opp, boolean oppConnected) {
        // The local player is always p_local, so the opponent's id decides host or client.
        return new Room(id, Arrays.asList(new Participant("p_local", "local", true), new Participant(opp, "opp", oppConnected)));
    }

    private void toMultiplayer() {
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        tap(400, 225);
        waitForScreen("MultiplayerScreen");
    }

    /** Quick match; the opponent connects; the waiting room closes with OK. Returns the waiting room's request. */
    private IntentForResult lobby() {
        tap(400, 155);
        IntentForResult[] w = new IntentForResult[1];
        // The one-element array lets the lambda keep the waiting room's request once it appears.
        waitUntil("waiting room", () -> (w[0] = shadowOf(game).getNextStartedActivityForResult()) != null);
        Room r = room(Assets.room.getRoomId(), OPP, true);
        // The room connecting, then the opponent connecting, opens the Lobby screen.
        Assets.RB.onRoomConnected(0, r);
        Assets.RB.onPeersConnected(r, Arrays.asList(OPP));
        waitForScreen("Lobby");
        shadowOf(game).receiveResult(w[0].intent, Activity.RESULT_OK, null);
        return w[0];
    }

    private void match() {
        lobby();
        // A 16 startGame message from the opponent opens the game screen.
        send("16@startGame@");
        waitForScreen("GameScreen");
    }

    private void exitEnd() {
        waitForScreen("EndGameMenu");
        assertTrue(Assets.isMatchEnded);
        // The close button at 770,30 on the end screen returns to the multiplayer screen.
        tap(770, 30);
        waitForScreen("MultiplayerScreen");
    }

    @Test
    public void quickMatchLobbyAndStart() {
        toMultiplayer();
        IntentForResult w = lobby();
        assertEquals(10002, w.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", w.intent.getAction());
        assertEquals(Assets.room.getRoomId(), w.intent.getStringExtra("room_id"));
        assertEquals("p_local", Assets.myId);
        assertTrue(Assets.isMultiplayerGamplay);
        // In the lobby the game sends its stats as 14@wins@losses@level@login@, here the reset
        // values 0, 0, 1 and Player.
        waitUntil("stats sent", () -> sent(OPP).contains("14@0@0@1@Player@"));
        // A 13 message with 5 keeps the lobby showing for two frame spans; with 0, the game screen
        // opens.
        send("13@5@");
        frames();
        frames();
        assertEquals("Lobby", screen().getClass().getSimpleName());
        assertFalse(Assets.imKing);
        send("13@0@");
        waitForScreen("GameScreen");
        assertTrue(Assets.isMultiplayerGamplay);
        // As client, the game sends its own goal points and time limit, then 0.
        String settings = "12@" + Lobby.GoalPoints + "@" + Lobby.timeLimit + "@0@";
        waitUntil("settings sent", () -> sent(OPP).contains(settings));
        // The host's settings are taken as sent: fail points 20, time limit 10 and opponent skin
        // set 2.
        send("12@20@10@2@");
        waitUntil("host's settings", () -> GameScreen.failPoints == 20 && GameScreen.EndGameTimeLimit == 10
                && Assets.Player2SkinSet == 2);
    }

    @Test
    public void matchEndsOnFailPointsTimeAndOpponentLeaving() {
        toMultiplayer();
        match();
        // This host state ends the match as a loss here, and the client tells the opponent
        // 18@Winner@.
        send("10@10@0@10@5@150@0@");
        exitEnd();
        assertEquals(1, Assets.loseMatch);
        waitUntil("result sent", () -> sent(OPP).contains("18@Winner@"));

        match();
        // An 18 message carries this device's result, here a win.
        send("18@Winner@");
        exitEnd();
        assertEquals(1, Assets.winMatch);

        match();
        // The opponent dropping out shows a toast and counts as a win, making two wins and one
        // loss in all.
        Assets.RB.onPeersDisconnected(room(Assets.room.getRoomId(), OPP, false), Arrays.asList(OPP));
        assertTrue(ShadowToast.showedToast(game.getString(R.string.player2_left_game)));
        exitEnd();
        assertEquals(2, Assets.winMatch);
        assertEquals(1, Assets.loseMatch);
    }

    @Test
    public void endOfMatchChangesStatsAndExits() {
        toMultiplayer();
        Assets.level = 2;
        Assets.winInRow = 0;
        match();
        // Back, then a tap at 400,400, ends the match as a loss, and level falls from 2 to 1.
        game.onBackPressed();
        tap(400, 400);
        exitEnd();
        assertEquals(1, Assets.loseMatch);
        assertEquals(1, Assets.level);
        assertEquals(3, Assets.winInRow);
        // The changed stats are sent: 0 wins, 1 loss, level 1.
        waitUntil("stats sent", () -> sent(OPP).contains("14@0@1@1@Player@"));

        // Read first, so the check below is an increase of one whatever earlier tests left.
        int steps = Games.Achievements.steps.getOrDefault("YOUR_ACHIEVEMENT_ID_1", 0);
        // A win raises winMatch and level, sets winInRow to 1, steps the achievement once and
        // posts 100 to the leaderboard.
        EndGameMenu.setStatusGame(R.string.Winner);
        assertEquals(1, Assets.winMatch);
        assertEquals(2, Assets.level);
        assertEquals(1, Assets.winInRow);
        assertEquals(steps + 1, (int) Games.Achievements.steps.get("YOUR_ACHIEVEMENT_ID_1"));
        assertEquals(100L, (long) Games.Leaderboards.scores.get("YOUR_LEADERBOARD_ID"));
        Assets.level = 1;
        Assets.winInRow = 0;
        // A loss at level 1 keeps level 1 and clears winInRow; a draw after it changes none of the
        // counts.
        EndGameMenu.setStatusGame(R.string.Loser);
        assertEquals(2, Assets.loseMatch);
        assertEquals(1, Assets.level);
        assertEquals(0, Assets.winInRow);
        EndGameMenu.setStatusGame(R.string.Draw);
        assertEquals(1, Assets.winMatch);
        assertEquals(2, Assets.loseMatch);
        assertEquals(1, Assets.level);
        assertEquals(0, Assets.winInRow);
    }

    @Test
    public void hostAndClientMessageParsing() {
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        // Multiplayer is switched on without a room, so only the listener calls below drive it.
        Assets.isMultiplayerGamplay = true;
        frames();
        GameScreen.resetValues();
        // a failed join hands no room: only the error shows
        Assets.RB.onJoinedRoom(7000, null);
        idle();
        assertEquals(game.getString(R.string.RoomIsue), ShadowToast.getTextOfLatestToast());
        // host: the opponent's id sorts after ours
        Assets.RB.onJoinedRoom(0, room("r1", "p_zed", true));
        // p_local sorts before p_zed, so this device is the host; against p_aaa it is the client.
        Assets.imKing = Assets.RB.amItheKing();
        assertTrue(Assets.imKing);
        int wins = Assets.Player2Wins;
        // Malformed or unknown messages change nothing: fail points stay at 10, the opponent's
        // wins are untouched and no unit appears.
        for (String m : new String[] {"hello", "x@12@", "99@1@", "14@1@", "12@a@b@c@", "10@5@"}) send(m);
        frames();
        assertEquals(10, GameScreen.failPoints);
        assertEquals(wins, Assets.Player2Wins);
        assertTrue(GameScreen.Objects.isEmpty());

        Lobby.GoalPoints = 10;
        Lobby.timeLimit = 5;
        // The host averages both sides: goal (10 + 30) / 2 = 20 and time (5 + 15) / 2 = 10. It
        // takes skin set 3 from the message.
        send("12@30@15@3@");
        waitUntil("settings averaged", () -> GameScreen.failPoints == 20 && GameScreen.EndGameTimeLimit == 10
                && Assets.Player2SkinSet == 3);
        // The host sends the averaged values back with its own skin set 0.
        waitUntil("settings answered", () -> sent("p_zed").contains("12@20@10@0@"));
        // A client order for one type 2 unit (Unit3, cost 3) adds an opponent unit and leaves
        // mpoints at 7.
        send("10@200@1@32#150#true#2$");
        waitUntil("unit bought", () -> GameScreen.Objects.size() == 1 && GameScreen.mpoints == 7);
        Objects o = GameScreen.Objects.get(0);
        assertEquals(2, o.getType());
        assertFalse(o.getHumans());
        // With 2 points, under the cost of 3, the same order adds no unit and takes no points.
        GameScreen.mpoints = 2;
        send("10@150@1@32#150#true#2$");
        frames();
        assertEquals(1, GameScreen.Objects.size());
        assertEquals(2, GameScreen.mpoints);
        // A potion message adds one point, taking mpoints from 2 to 3.
        send("17@potionUsed@");
        waitUntil("potion", () -> GameScreen.mpoints == 3);
        Assets.CzasBezPolaczenia = 5;
        send("15@Alive@");
        waitUntil("ping", () -> Assets.CzasBezPolaczenia == 0);

        // client: the opponent hosts
        Assets.RB.onJoinedRoom(0, room("r2", OPP, true));
        Assets.imKing = Assets.RB.amItheKing();
        assertFalse(Assets.imKing);
        // The fields as read here are hpoints 7, mfail 2, hfail 3, time limit 4, spawn Y 200 and a
        // count of 1, then one unit as x#y#humans#type. The sent x of 100 ends up as X 668, and
        // the y of 150 stays.
        send("10@7@2@3@4@200@1@100#150#true#0$");
        waitUntil("host's state", () -> GameScreen.hpoints == 7 && GameScreen.Objects.get(0).getType() == 0);
        o = GameScreen.Objects.get(0);
        assertEquals(668, o.getPozX());
        assertEquals(150, o.getPozY());
        assertFalse(o.getHumans());
        assertEquals(2, GameScreen.mfail);
        assertEquals(3, GameScreen.hfail);
        assertEquals(4, GameScreen.EndGameTimeLimit);
        assertEquals(200, GameScreen.Player2SpawnPositionY);
        // A count of 0 removes the unit the previous state added.
        send("10@7@2@3@4@180@0@");
        waitUntil("units trimmed", () -> GameScreen.Objects.isEmpty() && GameScreen.Player2SpawnPositionY == 180);
        // a long state, then a short one right after: they are taken in their order, so the short one stands
        StringBuilder units = new StringBuilder();
        for (int k = 0; k < 500; k++) units.append("100#150#true#0$");
        // 500 units make this message far longer than the one sent right after it.
        send("10@7@2@3@4@200@500@" + units);
        send("10@7@2@3@4@180@0@");
        waitUntil("both taken", () -> GameScreen.Player2SpawnPositionY == 180 && GameScreen.Objects.isEmpty());
        frames();
        assertEquals(180, GameScreen.Player2SpawnPositionY);
        assertTrue(GameScreen.Objects.isEmpty());
        // On the client, the host's settings are taken without averaging, and no 12 message goes
        // back, as checked below.
        send("12@30@15@4@");
        waitUntil("host's settings", () -> GameScreen.failPoints == 30 && GameScreen.EndGameTimeLimit == 15
                && Assets.Player2SkinSet == 4);
        // The client answers a ping with the same Alive message.
        send("15@Alive@");
        waitUntil("ping answered", () -> sent(OPP).contains("15@Alive@"));
        assertTrue(sent(OPP).stream().noneMatch(m -> m.startsWith("12@")));
        send("18@Loser@");
        waitUntil("result", () -> Assets.ServerSummaring.equals("Loser"));
        send("14@3@4@5@Bob@");
        waitUntil("stats", () -> Assets.Player2Wins == 3 && Assets.Player2Loses == 4 && Assets.Player2Level == 5
                && Assets.Player2Login.equals("Bob"));
        // The toast joins the sender's login with the PotionUsed text.
        send("20@PotionUsed@Bob@");
        waitUntil("potion toast", () -> ShadowToast.showedToast("Bob " + game.getString(R.string.PotionUsed)));
        // With TxtMute on, a chat message shows no toast; once it is off, the next message does.
        Assets.TxtMute = true;
        send("11@muted");
        frames();
        Assets.TxtMute = false;
        send("11@hi");
        waitUntil("text", () -> ShadowToast.showedToast("hi"));
        assertFalse(ShadowToast.showedToast("muted"));
    }
}
