package com.quarato.eternalstruggle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.games.snapshot.Snapshots;
import com.quarato.Menus.MainMenuScreen;
import com.quarato.Menus.MultiplayerScreen;
import com.quarato.framework.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Starts SampleGame as the start does (the host's part only) from a known state, and drives it:
 * taps in 800x480 coordinates on the game's view, the main looper idled while the loop runs. The
 * screen is larger than the frame, so every tap goes through the input's scaling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp-land-xhdpi")
public abstract class GameTestBase {
    protected ActivityController<SampleGame> controller;
    protected SampleGame game;

    @Before
    public void startGame() {
        resetState();
        StartGame.host();
        beforeStart();
        controller = Robolectric.buildActivity(SampleGame.class).setup();
        game = controller.get();
        waitForScreen("MainMenuScreen");
    }

    /** Runs before SampleGame is created: a test may leave files or settings for the start here. */
    protected void beforeStart() {
    }

    @After
    public void stopGame() {
        if (!game.isFinishing()) controller.pause();
        controller.stop().destroy();
        idle();
    }

    /** The game's statics outlive a test; each test starts from the same values. */
    static void resetState() {
        Assets.iloscPotionow = 0;
        Assets.noAds = Assets.skinv1 = Assets.skinv2 = Assets.skinv3 = Assets.skinv4 = false;
        Assets.TutorialShown = Assets.RatePopUpShowed = false;
        Assets.winMatch = Assets.loseMatch = Assets.winInRow = 0;
        Assets.level = 1;
        Assets.login = "Player";
        Assets.Volume = 1.0F;
        Assets.dif = 20;
        Assets.Player1SkinSet = 0;
        Assets.Player2SkinSet = 1;
        Assets.VIPMode = Assets.PerkMode = Assets.PerkModeAdd = Assets.MinesMode = Assets.RushMode = false;
        Assets.EndGameVIPMode = 0;
        Assets.RushCap = 0;
        Assets.CanISpawnMob = true;
        Assets.isMultiplayerGamplay = Assets.imKing = Assets.invitationSent = false;
        Assets.isMatchEnded = true;
        Assets.mIncomingInvitationId = null;
        Assets.mService = null;
        GameScreen.resetValues();
        GameScreen.pauza = true;
        MainMenuScreen.state = MainMenuScreen.GameState.Running;
        MultiplayerScreen.state = MultiplayerScreen.GameState.Running;
        Snapshots.saved.clear();
        Snapshots.conflicts.clear();
        Snapshots.opened.clear();
    }

    protected Screen screen() {
        return game.getCurrentScreen();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the game's threads run, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForScreen(String simpleName) {
        waitUntil(simpleName, () -> screen().getClass().getSimpleName().equals(simpleName));
    }

    /** Lets the loop run a few frames, so that everything sent to it has been handled. */
    protected static void frames() {
        long end = System.currentTimeMillis() + 150;
        waitUntil("frames", () -> System.currentTimeMillis() >= end);
    }

    /** A tap (down, then up) at x, y of the 800x480 frame, through the game's view. */
    protected void tap(int x, int y) {
        View view = game.getWindow().getDecorView().findViewById(android.R.id.content);
        view = ((android.view.ViewGroup) view).getChildAt(0);
        float vx = x * view.getWidth() / 800f, vy = y * view.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        frames();
    }
}
