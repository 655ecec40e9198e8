/*
 * Drives single-player matches through the running game loop by tapping screen points, then checks
 * the static state that GameScreen and Assets share: points, fail counts, mode flags and the unit
 * list. The helpers chain together. setup reaches the skin and mode chooser and declines the
 * tutorial, start picks the arrows and begins, match combines the two, and quit backs out through
 * the pause screen. Tests put units straight into GameScreen.Objects and wait for the loop's
 * threads to act on them, so most checks follow a waitUntil. Because all of this state is static,
 * beforeStart holds any leftover threads with pauza and then resets the values.
 */
package com.quarato.eternalstruggle;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.quarato.objects.Mine;
import com.quarato.objects.Objects;
import com.quarato.objects.Unit1;
import com.quarato.objects.Unit2;
import com.quarato.objects.Unit3;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SinglePlayerTest extends GameTestBase {

    /** A match left running by an earlier test still drives the static threads: hold them, then clear. */
    @Override
    protected void beforeStart() {
        GameScreen.pauza = true;
        long end = System.currentTimeMillis() + 400;
        // The condition only becomes true once the clock passes the 400 ms mark, which gives
        // running threads time to see pauza before resetValues clears the statics under them.
        waitUntil("threads held", () -> System.currentTimeMillis() >= end);
        GameScreen.resetValues();
    }

    private void answer(int button) {
        waitUntil("dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing();
        });
        // performClick and then idle, so the dialog's listener has run on the main looper before
        // the caller taps again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private void setup() {
        tap(400, 135);
        waitForScreen("ChoseSikinsSinglePlayerMenu");
        // Negative declines the first-visit tutorial offer; the positive answer would open
        // HelpMenu instead, as the first test shows.
        answer(BUTTON_NEGATIVE);
    }

    private void start(int lefts, int rights) {
        // The arrows at y 140 step the mode chooser, and the chooser stops at both ends. Seven
        // left taps plus one right tap therefore land on VIP, just as five left taps plus one
        // right tap do.
        for (int i = 0; i < lefts; i++) tap(85, 140);
        for (int i = 0; i < rights; i++) tap(485, 140);
        tap(660, 140);
        waitForScreen("GameScreen");
    }

    private GameScreen match(int mode) {
        setup();
        // Five left taps reach the first mode from any position, so mode counts right steps: 0
        // plain, 1 VIP, 4 mines, 5 rush, per the tests below.
        start(5, mode);
        return (GameScreen) screen();
    }

    private void quit() {
        game.onBackPressed();
        // Back opens the pause screen; (400, 400) quits there, while (400, 100) resumes.
        tap(400, 400);
        waitForScreen("MainMenuScreen");
    }

    private static List<Objects> units() {
        // A snapshot, so the streams below iterate safely while the loop threads add and remove
        // units.
        return new ArrayList<>(GameScreen.Objects);
    }

    private static Objects add(Objects u) {
        // Adding directly skips buying, so no points are spent on these units.
        GameScreen.Objects.add(u);
        return u;
    }

    @Test
    public void firstVisitTutorialOpensHelpAndIsRemembered() {
        tap(400, 135);
        waitForScreen("ChoseSikinsSinglePlayerMenu");
        answer(BUTTON_POSITIVE);
        waitForScreen("HelpMenu");
        // The flag is cleared first, so the assertion shows that LoadTutorialFile itself sets it
        // from what the Yes answer saved.
        Assets.TutorialShown = false;
        assertEquals(2.2f, LoadAndSave.LoadTutorialFile(), 0);
        assertTrue(Assets.TutorialShown);
    }

    @Test
    public void lockedSkinStaysUnchosenAndModeChooserStopsAtBothEnds() {
        setup();
        // The locked skin tap leaves Player1SkinSet at 1.
        tap(200, 370);
        tap(330, 370);
        start(7, 1);
        assertEquals(1, Assets.Player1SkinSet);
        assertTrue(Assets.VIPMode);
        assertFalse(Assets.PerkMode || Assets.MinesMode || Assets.RushMode);
        quit();
        setup();
        start(0, 7);
        assertTrue(Assets.RushMode);
        assertFalse(Assets.VIPMode || Assets.PerkMode || Assets.MinesMode);
        quit();
    }

    @Test
    public void matchSpawnsScoresAndEndsOnFailPoints() {
        GameScreen s = match(0);
        // Selects the tier-3 unit (type index 2); the tap at (400, 300) then places it.
        tap(290, 45);
        tap(400, 300);
        waitUntil("tier 3 spawned", () -> units().stream().anyMatch(u -> u != null && u.getHumans() && u.getType() == 2));
        tap(400, 300);
        // the second tap came within the spawn's cooldown: nothing more was bought
        assertEquals(7, GameScreen.hpoints);
        waitUntil("computer spawns for its points", () -> {
            int spent = 0;
            for (Objects u : units()) if (u != null && !u.getHumans()) spent += u.getCost();
            // Holds once the computer's units plus its remaining mpoints add up to Assets.dif,
            // that is, once it has spent part of a dif-sized budget.
            return spent > 0 && spent + GameScreen.mpoints == Assets.dif;
        });
        // A human unit at x 800 crosses at once: it scores 2 points (7 to 9) and one mfail.
        Objects u = add(new Unit1(800, 200, true));
        waitUntil("crossed", () -> !GameScreen.Objects.contains(u));
        assertEquals(9, GameScreen.hpoints);
        assertEquals(1, GameScreen.mfail);
        // One below the limit, so a single enemy crossing at x 0 ends the match.
        GameScreen.hfail = GameScreen.failPoints - 1;
        add(new Unit1(0, 200, false));
        waitUntil("game over", () -> s.state == GameScreen.GameState.GameOver);
        tap(400, 240);
        waitForScreen("MainMenuScreen");
        // the loop shows the toast just after it changes the screen
        waitUntil("toast", () -> game.getString(R.string.decreaseDiff).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lostGameAsksForAnAdUnlessNoAdsWasBought() {
        Assets.mGoogleApiClient.disconnect();
        int asked = AdBuddiz.adsAsked;
        for (boolean noAds : new boolean[] {false, true}) {
            Assets.noAds = noAds;
            GameScreen s = match(0);
            GameScreen.hfail = GameScreen.failPoints;
            waitUntil("game over", () -> s.state == GameScreen.GameState.GameOver);
            tap(400, 240);
            waitForScreen("MainMenuScreen");
            // This holds on both passes: the first loss asks once, and the second, with noAds set,
            // asks nothing more.
            assertEquals(asked + 1, AdBuddiz.adsAsked);
        }
    }

    @Test
    public void backPausesAndPauseScreenResumesOrQuits() {
        GameScreen s = match(0);
        game.onBackPressed();
        waitUntil("paused", () -> GameScreen.pauza && s.state == GameScreen.GameState.Paused);
        tap(400, 100);
        waitUntil("resumed", () -> !GameScreen.pauza && s.state == GameScreen.GameState.Running);
        Objects u = add(new Unit1(400, 200, true));
        // Human units move toward larger x, so movement past 400 shows the loop runs again after
        // resume.
        waitUntil("units move again", () -> u.getPozX() > 400);
        quit();
    }

    @Test
    public void vipEndsOnlyOnTierThreeCrossing() {
        GameScreen s = match(1);
        // With hfail already at failPoints a plain match would end; VIP keeps running until a
        // tier-3 unit crosses.
        GameScreen.hfail = GameScreen.failPoints;
        Objects u = add(new Unit1(800, 200, true));
        waitUntil("crossed", () -> !GameScreen.Objects.contains(u));
        frames();
        assertEquals(GameScreen.GameState.Running, s.state);
        add(new Unit3(800, 200, true));
        waitUntil("game over", () -> s.state == GameScreen.GameState.GameOver);
        assertEquals(1, Assets.EndGameVIPMode);
        tap(400, 240);
        waitForScreen("MainMenuScreen");
    }

    @Test
    public void perkDomesAddTheirLevelToHealth() {
        Assets.PerkMode = true;
        for (boolean levels : new boolean[] {false, true}) {
            Assets.PerkModeAdd = levels;
            boolean domed = false, plain = false;
            while (!domed || !plain) {
                for (Objects u : new Objects[] {new Unit1(0, 0, true), new Unit2(0, 0, false), new Unit3(0, 0, true)}) {
                    // Base health by type index is 1, 2, 4. A dome adds its level, which is always
                    // 3 unless PerkModeAdd allows 1 to 3. The while loop keeps building units
                    // until both a domed and a plain one have been checked.
                    int base = new int[] {1, 2, 4}[u.getType()], level = u.getDomeLevel();
                    if (u.isDomeActive()) {
                        domed = true;
                        assertTrue(levels ? level >= 1 && level <= 3 : level == 3);
                        assertEquals(base + level, u.getHealth());
                    } else {
                        plain = true;
                        assertEquals(base, u.getHealth());
                    }
                }
            }
        }
    }

    @Test
    public void mineExplodesUnitRefundsItAndMoves() {
        match(4);
        Mine m = GameScreen.Minefield.get(0);
        int x = m.getPozX(), y = m.getPozY(), hp = GameScreen.hpoints;
        Objects u = add(new Unit3(x, y, true));
        waitUntil("exploded", () -> !GameScreen.Objects.contains(u));
        // Exploding on a mine refunds the tier-3 cost of 3 points.
        assertEquals(hp + 3, GameScreen.hpoints);
        assertTrue(m.getPozX() != x || m.getPozY() != y);
        quit();
    }

    @Test
    public void collisionExchangesDamageAndDeadUnitRefunds() {
        match(0);
        // Both units start at the same point, so they collide on the next check: tier 3 (health 4)
        // against tier 1 (health 1).
        Objects e = add(new Unit3(300, 300, false)), h = add(new Unit1(300, 300, true));
        waitUntil("killed", () -> !GameScreen.Objects.contains(h));
        assertEquals(11, GameScreen.hpoints);
        // The enemy survives with damage taken, so its health ends between 1 and 3.
        assertTrue(GameScreen.Objects.contains(e) && e.getHealth() > 0 && e.getHealth() < 4);
        quit();
    }

    @Test
    public void rushGrantsPointsUpToItsCap() throws Exception {
        match(5);
        // timer is a private static short in CheckingColision, read and set by reflection.
        Field timer = CheckingColision.class.getDeclaredField("timer");
        timer.setAccessible(true);
        int hp = GameScreen.hpoints;
        Assets.RushCap = 40;
        // 990 puts the timer just short of 1000. RushCap starts at 40, so the next tick grants 1
        // point and raises the cap to 41.
        timer.set(null, (short) 990);
        waitUntil("grant", () -> Assets.RushCap == 41);
        assertEquals(hp + 1, GameScreen.hpoints);
        timer.set(null, (short) 990);
        // The timer passing 1000 again marks a second tick; at RushCap 41 that tick grants
        // nothing.
        waitUntil("capped tick", () -> {
            try {
                return (short) timer.get(null) > 1000;
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        });
        assertEquals(hp + 1, GameScreen.hpoints);
        assertEquals(41, Assets.RushCap);
        quit();
    }
}
