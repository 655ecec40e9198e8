// Stand-in for Google Play games services: the games API entry points; what is sent is kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final String EXTRA_PLAYERS = "players";
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() { }

    public static final class Players {
        public static final String LOCAL_PLAYER_ID = "local";

        public static String getCurrentPlayerId(GoogleApiClient c) { return c.isConnected() ? LOCAL_PLAYER_ID : null; }
    }

    public static final class Achievements {
        public static final Map<String, Integer> steps = new ConcurrentHashMap<>();
        public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

        /**
         * Adds every increment to a running total with no ceiling, and never unlocks the
         * achievement. The service, by contrast, caps an incremental achievement at its total
         * steps and unlocks it when that total is reached.
         */
        public static void increment(GoogleApiClient c, String id, int numSteps) { steps.merge(id, numSteps, Integer::sum); }

        public static void unlock(GoogleApiClient c, String id) { unlocked.add(id); }
    }

    public static final class Events {
        public static final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public static void increment(GoogleApiClient c, String eventId, int amount) { counts.merge(eventId, amount, Integer::sum); }
    }

    public static final class Leaderboards {
        public static final Map<String, Long> scores = new ConcurrentHashMap<>();

        /**
         * Always keeps the latest score. The service, by contrast, ignores a score that is worse
         * than one the player already submitted.
         */
        public static void submitScore(GoogleApiClient c, String leaderboardId, long score) { scores.put(leaderboardId, score); }
    }

    public static final class Quests {
        public static QuestUpdateListener listener;
        public static final List<String> claimed = new CopyOnWriteArrayList<>();

        public static void registerQuestUpdateListener(GoogleApiClient c, QuestUpdateListener l) { listener = l; }

        public static void claim(GoogleApiClient c, String questId, String milestoneId) { claimed.add(questId + "/" + milestoneId); }
    }

    public static final class Invitations {
        public static OnInvitationReceivedListener listener;

        public static void registerInvitationListener(GoogleApiClient c, OnInvitationReceivedListener l) { listener = l; }

        public static Intent getInvitationInboxIntent(GoogleApiClient c) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }
    }
}
