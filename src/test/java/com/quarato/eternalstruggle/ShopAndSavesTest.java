/*
 * Tests the shop against a StandInBillingService that this test binds as the Play billing service,
 * and also tests cloud saves, quests, sign-in failures and the tutorial file. beforeStart binds
 * the service before the game starts. openShop then wraps Assets.mService in a proxy that records
 * the sku of each getBuyIntent call and passes every call on. Cloud work runs as AsyncTasks, so
 * settle waits for sign-in and for the serial executor to drain before any check. Checks on cloud
 * bytes follow one layout: a four-byte potion count, five flag bytes for noAds and skins 1 to 4,
 * four ints for wins, losses, level and wins in a row, and then the login.
 */
package com.quarato.eternalstruggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.quarato.Menus.MainMenuScreen;
import com.quarato.Menus.ShopMenu;
import com.quarato.objects.Product;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Shop (the test plays the Play Store), cloud saves, quests, sign-in failure and the tutorial file. */
public class ShopAndSavesTest extends GameTestBase {
    StandInBillingService billing;
    /**
     * Thread-safe, so the test thread can read what the proxy added on whatever thread called
     * getBuyIntent.
     */
    final List<String> buyAsked = new CopyOnWriteArrayList<>();

    /** Binds a stand-in this test holds, as StartGame.host() binds its own. */
    @Override
    protected void beforeStart() {
        billing = new StandInBillingService();
        // A bind with this action in the com.android.vending package reaches the given binder.
        Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(i,
                new ComponentName("com.android.vending", StandInBillingService.class.getName()), billing.onBind(i));
    }

    /** Signed in, and every cloud save or load asked so far done (AsyncTask runs them one after another). */
    static void settle() throws Exception {
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        // An empty task on the serial executor runs only after every task queued before it, so its
        // end means earlier saves and loads are done. The wait fails after 10 seconds.
        FutureTask<Void> done = new FutureTask<>(() -> { }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        // Results that the tasks posted to the main looper are delivered here.
        idle();
    }

    List<Product> openShop() throws Exception {
        settle();
        // The shop button is the third main-menu button, at y 315.
        tap(400, 315);
        waitForScreen("ShopMenu");
        settle();
        IInAppBillingService s = Assets.mService;
        // Every call goes on to the original service; for getBuyIntent, the third argument, the
        // sku, is recorded first.
        Assets.mService = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IInAppBillingService.class}, (p, m, a) -> {
                    if (m.getName().equals("getBuyIntent")) buyAsked.add((String) a[2]);
                    return m.invoke(s, a);
                });
        return ((ShopMenu) screen()).getProductArray();
    }

    AlertDialog dialogAt(int x, int y) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(x, y);
        // Waits for a new dialog by comparing against the one that was latest before the tap.
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String button(AlertDialog d, int which) {
        return d.getButton(which).getText().toString();
    }

    Intent purchase(String sku, String token) throws Exception {
        // Shaped as the purchase data a finished Play purchase returns: the sku, this app's
        // package and a token.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", sku)
                .put("packageName", game.getPackageName()).put("purchaseToken", token).toString());
    }

    List<String> storeOwns() throws Exception {
        // Asks, with API version 3, for the in-app items that the store still lists as owned.
        return Assets.mService.getPurchases(3, game.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    static byte[] cloud() throws Exception {
        return Snapshots.saved.get(Assets.GoogleSaveName).getSnapshotContents().readFully();
    }

    static void stats(int potions, boolean b, int w, int l, int lv, int row, String login) {
        Assets.iloscPotionow = potions;
        // One flag sets noAds and skins 2 and 4 together.
        Assets.noAds = Assets.skinv2 = Assets.skinv4 = b;
        Assets.winMatch = w;
        Assets.loseMatch = l;
        Assets.level = lv;
        Assets.winInRow = row;
        Assets.login = login;
    }

    static String stats() {
        // Listed in the order of the cloud layout, so a saved state and a loaded state can be
        // compared as strings.
        return Arrays.asList(Assets.iloscPotionow, Assets.noAds, Assets.skinv1, Assets.skinv2, Assets.skinv3, Assets.skinv4,
                Assets.winMatch, Assets.loseMatch, Assets.level, Assets.winInRow, Assets.login).toString();
    }

    @Test
    public void shopShowsProductsAndBuyEndsUnpaid() throws Exception {
        List<Product> p = openShop();
        List<String> skus = new ArrayList<>();
        for (Product x : p) skus.add(x.getSku());
        // Products come in sku order.
        assertEquals(Arrays.asList("blue_potion", "blue_potion_pack_150", "blue_potion_pack_50", "commercial_avoiding",
                "skins_v1", "skins_v2", "skins_v3", "skins_v4"), skus);
        Assets.iloscPotionow = 7;
        // The first tile holds blue_potion, and its dialog adds the current potion count.
        AlertDialog d = dialogAt(134, 134);
        assertEquals(p.get(0).getDescription() + "\nYou have: 7", message());
        assertEquals("Buy for " + p.get(0).getPrice(), button(d, AlertDialog.BUTTON_POSITIVE));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The tile at 488,334 is the seventh product, skins_v3.
        d = dialogAt(488, 334);
        assertEquals(p.get(6).getDescription(), message());
        assertEquals("Buy for " + p.get(6).getPrice(), button(d, AlertDialog.BUTTON_POSITIVE));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Buy asks the store once for that sku, but no purchase result follows, so nothing is
        // owned and the shop stays open.
        assertEquals(Arrays.asList("skins_v3"), buyAsked);
        assertFalse(Assets.skinv3 || p.get(6).isOwned());
        assertEquals("ShopMenu", screen().getClass().getSimpleName());
    }

    @Test
    public void purchaseResultCreditsPotionsSkinAndNoAds() throws Exception {
        openShop();
        billing.addOwnedPurchaseForTest("blue_potion_pack_50", "t50");
        billing.addOwnedPurchaseForTest("skins_v2", "ts2");
        for (String[] b : new String[][] {{"blue_potion_pack_50", "t50"}, {"skins_v2", "ts2"}, {"commercial_avoiding", "tna"}}) {
            // Request code 1001 with RESULT_OK credits the sku in the purchase data and thanks the
            // player by toast.
            game.onActivityResult(1001, Activity.RESULT_OK, purchase(b[0], b[1]));
            idle();
            assertEquals("Thank you! You bought " + b[0] + ".", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(50, Assets.iloscPotionow);
        assertTrue(Assets.skinv2 && Assets.noAds);
        // Only the skin is still owned in the store: the potion pack is used up when credited, and
        // commercial_avoiding was never listed there.
        assertEquals(Arrays.asList("skins_v2"), storeOwns());
        settle();
        byte[] s = cloud();
        // Potions are the big-endian int at byte 0. Bytes 4 to 8 hold noAds, then skins 1 to 4;
        // here noAds and skin 2 are set.
        assertEquals(50, ByteBuffer.wrap(s).getInt(0));
        assertArrayEquals(new byte[] {1, 0, 1, 0, 0}, Arrays.copyOfRange(s, 4, 9));
        // The local settings file records noAds in its fourth field too.
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(game.getFilesDir(), "ET.OS")))) {
            in.readFloat();
            in.readFloat();
            in.readInt();
            assertTrue(in.readBoolean());
        }
    }

    @Test
    public void purchaseCancelledOrWithoutProductCreditsNothing() throws Exception {
        settle();
        // A cancelled result credits nothing and shows no toast; the OK result without a productId
        // gives the one error toast.
        game.onActivityResult(1001, Activity.RESULT_CANCELED, purchase("blue_potion", "t1"));
        game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"purchaseToken\":\"t2\"}"));
        idle();
        assertEquals("Something went wrong with the purchase.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, Assets.iloscPotionow);
    }

    @Test
    public void shopMarksWhatTheStoreOwnsAndDoesNotSellItAgain() throws Exception {
        // The skin is owned before the start, so the shop marks skins_v4 as owned and skinv4 is
        // set from the store.
        billing.addOwnedPurchaseForTest("skins_v4", "ts4");
        List<Product> p = openShop();
        assertTrue(Assets.skinv4 && p.get(7).isOwned());
        // The eighth tile offers no purchase: its button only closes the dialog, and getBuyIntent
        // is never called.
        AlertDialog d = dialogAt(665, 334);
        assertEquals("Already owned", button(d, AlertDialog.BUTTON_POSITIVE));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(buyAsked.isEmpty());
    }

    @Test
    public void cloudLoadRestoresWhatSaveWrote() throws Exception {
        settle();
        stats(33, true, 5, 3, 4, 2, "Al");
        Assets.skinv3 = true;
        String saved = stats();
        // Saves one state, replaces it locally, then loads; the loaded state must equal the saved
        // one.
        GooleSaves.saveGame();
        settle();
        stats(0, false, 0, 0, 1, 0, "Player");
        Assets.skinv3 = false;
        GooleSaves.loadGame();
        settle();
        assertEquals(saved, stats());
        // The load closed what it opened, so the next save reaches the cloud.
        Assets.iloscPotionow = 34;
        GooleSaves.saveGame();
        settle();
        assertEquals(34, ByteBuffer.wrap(cloud()).getInt(0));
    }

    /** Another device opened the save before this one saved, and commits its data after: a conflict. */
    static void conflictWith(byte[] otherDevice) throws Exception {
        // Opened as the other device before the game saves, and held open until it is committed
        // below.
        Snapshot other = Games.Snapshots.open(Assets.mGoogleApiClient, Assets.GoogleSaveName, false).await().getSnapshot();
        Snapshots.opened.clear();
        GooleSaves.saveGame();
        settle();
        // A short pause gives the other device's commit a later time than the game's save, so it
        // is the newer side.
        Thread.sleep(5);
        other.getSnapshotContents().writeBytes(otherDevice);
        Games.Snapshots.commitAndClose(Assets.mGoogleApiClient, other, new SnapshotMetadataChange.Builder().build());
        assertFalse(Snapshots.conflicts.isEmpty());
    }

    @Test
    public void cloudConflictResolvesToTheNewerSaveThenLoadsOrSavesIt() throws Exception {
        settle();
        stats(33, true, 5, 3, 4, 2, "Al");
        // 27 bytes: the 25-byte header with 7 potions, five zero flags and 1, 2, 3, 4, then the
        // login Bo.
        byte[] other = ByteBuffer.allocate(27).putInt(7).put(new byte[5]).putInt(1).putInt(2).putInt(3).putInt(4)
                .put("Bo".getBytes()).array();
        conflictWith(other);
        // Loading resolves the conflict to the newer save, the other device's, and loads its
        // values.
        GooleSaves.loadGame();
        settle();
        assertEquals("[7, false, false, false, false, false, 1, 2, 3, 4, Bo]", stats());
        stats(40, true, 5, 3, 4, 2, "Al");
        String mine = stats();
        conflictWith(other);
        // Saving while a conflict is pending resolves it and writes this device's values, which
        // the later load returns.
        GooleSaves.saveGame();
        settle();
        assertTrue(Snapshots.conflicts.isEmpty());
        stats(0, false, 0, 0, 1, 0, "Player");
        GooleSaves.loadGame();
        settle();
        assertEquals(mine, stats());
    }

    @Test
    public void cloudLayoutForLongLoginAndEmptySnapshot() throws Exception {
        settle();
        stats(258, true, 5, 3, 4, 2, "LongerPlayerName");
        GooleSaves.saveGame();
        settle();
        // 41 bytes are the 25-byte header plus the 16 login bytes; 258 shows that the count is
        // stored as a full int, not one byte.
        assertArrayEquals(ByteBuffer.allocate(41).putInt(258).put(new byte[] {1, 0, 1, 0, 1}).putInt(5).putInt(3)
                .putInt(4).putInt(2).put("LongerPlayerName".getBytes()).array(), cloud());
        Assets.login = "x";
        GooleSaves.loadGame();
        settle();
        assertEquals("LongerPlayerName", Assets.login);
        String kept = stats();
        // With no save in the cloud, a load writes the defaults (31 bytes, with login Player) and
        // keeps the local values.
        Snapshots.saved.clear();
        GooleSaves.loadGame();
        settle();
        assertArrayEquals(ByteBuffer.allocate(31).put(new byte[9]).putInt(0).putInt(0).putInt(1).putInt(0)
                .put("Player".getBytes()).array(), cloud());
        assertEquals(kept, stats());
    }

    @Test
    public void completedQuestCreditsItsPotions() throws Exception {
        settle();
        Assets.iloscPotionow = 4;
        // The milestone's bluePotion value of 25 is added to 4, giving 29. The milestone is
        // claimed, and the new count is saved.
        Games.Quests.listener.onQuestCompleted(new Quest("q7", new Milestone("m7", "{\"bluePotion\":25}".getBytes())));
        idle();
        assertEquals(29, Assets.iloscPotionow);
        assertTrue(Games.Quests.claimed.contains("q7/m7"));
        assertEquals("Quest complete! You got 25 blue potions.", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(29, ByteBuffer.wrap(cloud()).getInt(0));
    }

    @Test
    public void signInFailureShowsMessageAndResultConnectsOrShowsError() throws Exception {
        settle();
        Assets.mGoogleApiClient.disconnect();
        MainMenuScreen.state = MainMenuScreen.GameState.SignIn;
        // A failed connection during sign-in shows the issue message and returns the menu to
        // Running.
        game.onConnectionFailed(new ConnectionResult(4));
        idle();
        assertEquals("There was an issue with sign in. Please try again later.", message());
        assertEquals(MainMenuScreen.GameState.Running, MainMenuScreen.state);
        // For sign-in result code 9001, cancelled shows the failure message without reconnecting,
        // and OK connects.
        game.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Sign-in failed. Please try again later.", message());
        assertFalse(Assets.mGoogleApiClient.isConnected() || Assets.mGoogleApiClient.isConnecting());
        game.onActivityResult(9001, Activity.RESULT_OK, null);
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
    }

    @Test
    public void tutorialFileReadsRatePopUpOnlyFromVersion2() throws Exception {
        for (float v : new float[] {1.9F, 2.0F}) {
            // The tutorial file is a float version and two booleans. Version 1.9 reads only the
            // tutorial flag; 2.0 reads the rate pop-up flag too.
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(game.getFilesDir(), "Tutorial.sav")))) {
                out.writeFloat(v);
                out.writeBoolean(true);
                out.writeBoolean(true);
            }
            // Opening single player reads the tutorial file.
            tap(400, 135);
            waitForScreen("ChoseSikinsSinglePlayerMenu");
            assertTrue(Assets.TutorialShown);
            assertEquals(v >= 2, Assets.RatePopUpShowed);
            game.onBackPressed();
            waitForScreen("MainMenuScreen");
        }
    }
}
