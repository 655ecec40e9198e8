/*
 * Drives the game from its start through the main menu, help and settings screens, and checks the
 * local settings file ET.OS and the login in the cloud save. beforeStart writes a settings file
 * that the start loads, so each test begins with volume 0, difficulty 30 and noAds on. Taps use
 * GameTestBase's 800x480 frame. The tests wait on screen names or on the signed-in client, because
 * the game does its work on its own threads.
 */
package com.quarato.eternalstruggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.games.snapshot.Snapshots;
import com.quarato.Menus.MainMenuScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

/** Start, main menu, help and settings, and the local settings file. */
public class MenusTest extends GameTestBase {

    @Override
    protected void beforeStart() {
        // Version 1.2 is the one LoadAndSave.Load accepts, as the last test shows; the values in a
        // file of another version are ignored.
        writeSettings(1.2F, 0F, 30, true);
    }

    private static File settingsFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "ET.OS");
    }

    /**
     * DataOutputStream writes big-endian: four bytes for each float and int and one for the
     * boolean, which is the layout readSettings reads back.
     */
    private static void writeSettings(float version, float volume, int dif, boolean noAds) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(settingsFile()))) {
            out.writeFloat(version);
            out.writeFloat(volume);
            out.writeInt(dif);
            out.writeBoolean(noAds);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file as LoadAndSave.Save wrote it: version, volume, dif, noAds. */
    private static Object[] readSettings() throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(settingsFile()))) {
            return new Object[] {in.readFloat(), in.readFloat(), in.readInt(), in.readBoolean()};
        }
    }

    private static String cloudLogin() {
        byte[] data;
        try {
            // Any failure, such as there being no save yet under GoogleSaveName, yields null, so
            // waitUntil just keeps polling.
            data = Snapshots.saved.get(Assets.GoogleSaveName).getSnapshotContents().readFully();
        } catch (Exception e) {
            return null;
        }
        // The login follows a 25-byte header: a four-byte potion count, five one-byte flags and
        // four four-byte ints. A shorter save gives null instead of an exception.
        return data.length < 25 ? null : new String(Arrays.copyOfRange(data, 25, data.length));
    }

    private void signInIcon() {
        // This icon signs out when signed in and starts sign-in otherwise, as the second test
        // shows.
        tap(748, 428);
    }

    @Test
    public void startShowsSplashLoadsAndOpensMainMenuWithSettingsAndSignIn() {
        assertTrue(Assets.splash != null && Assets.click != null && Assets.sound[1] != null && Assets.P2l3[5] != null);
        assertEquals(0F, Assets.Volume, 0);
        assertEquals(30, Assets.dif);
        assertTrue(Assets.noAds);
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        // A cloud save with the default login Player is made after sign-in, without any tap.
        waitUntil("cloud save made", () -> "Player".equals(cloudLogin()));
    }

    @Test
    public void mainMenuButtonsOpenScreensAndIconsSwitchSoundAndSignIn() throws IOException {
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        String[] screens = {"ChoseSikinsSinglePlayerMenu", "MultiplayerScreen", "ShopMenu", "SettingsMenu"};
        for (int i = 0; i < screens.length; i++) {
            // The four main buttons sit 90 apart starting at y 135, and they open the screens in
            // the order of the array.
            tap(400, 135 + 90 * i);
            waitForScreen(screens[i]);
            game.onBackPressed();
            waitForScreen("MainMenuScreen");
        }
        // The sound icon toggles Volume between 0 and 1 and writes the file at once, so index 1 of
        // the file follows each tap.
        tap(52, 428);
        assertEquals(1F, Assets.Volume, 0);
        assertEquals(1F, readSettings()[1]);
        tap(52, 428);
        assertEquals(0F, Assets.Volume, 0);
        assertEquals(0F, readSettings()[1]);

        signInIcon();
        assertFalse(Assets.mGoogleApiClient.isConnected());
        signInIcon();
        waitUntil("signed in again", () -> Assets.mGoogleApiClient.isConnected());
        assertEquals(MainMenuScreen.GameState.Running, MainMenuScreen.state);
    }

    @Test
    public void helpPagesLeadBackToMainMenu() {
        tap(400, 405);
        waitForScreen("SettingsMenu");
        tap(400, 320);
        waitForScreen("HelpMenu");
        // Eighteen taps still leave the help screen showing.
        for (int page = 1; page < 19; page++) tap(400, 240);
        assertEquals("HelpMenu", screen().getClass().getSimpleName());
        // Two taps in one batch on the last page: the first goes back, the second is not read.
        controller.pause();
        tap(400, 240);
        tap(400, 240);
        screen().update(0);
        controller.resume();
        waitForScreen("MainMenuScreen");
    }

    @Test
    public void settingsDifficultyStopsAtEndsIsSavedOnLeavingAndLoginChangeNeedsSignIn() throws IOException {
        waitUntil("signed in", () -> Assets.mGoogleApiClient.isConnected());
        // Signs out first, so the login row below answers with a toast instead of a dialog.
        signInIcon();
        tap(400, 405);
        waitForScreen("SettingsMenu");
        String changeLogin = game.getString(R.string.ChangeLogin);
        idle();
        int toasts = ShadowToast.shownToastCount();
        tap(400, 225);
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(changeLogin, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(765, 30);
        waitForScreen("MainMenuScreen");

        signInIcon();
        waitUntil("signed in again", () -> Assets.mGoogleApiClient.isConnected());
        tap(400, 405);
        waitForScreen("SettingsMenu");
        // Pairs of x and expected dif: 525 raises dif by 10 and 276 lowers it by 10, held between
        // 10 and 30. Starting from 30, the steps give 30, 20, 10, 10 and 20.
        int[] steps = {525, 30, 276, 20, 276, 10, 276, 10, 525, 20};
        for (int i = 0; i < steps.length; i += 2) {
            tap(steps[i], 130);
            assertEquals(steps[i + 1], Assets.dif);
        }
        // Nothing is written while the settings screen is open, so the file still has the 30 from
        // the start.
        assertEquals(30, readSettings()[2]);

        tap(400, 225);
        waitUntil("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Neo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Neo", Assets.login);
        waitUntil("login saved to the cloud", () -> "Neo".equals(cloudLogin()));

        tap(765, 30);
        waitForScreen("MainMenuScreen");
        // Leaving settings writes the file: version 1.2 and volume 0 are unchanged, and dif is the
        // last value, 20.
        assertArrayEquals(new Object[] {1.2F, 0F, 20}, Arrays.copyOf(readSettings(), 3));
    }

    @Test
    public void settingsFileOfAnotherVersionIsIgnoredAndNoAdsIsNeverCleared() {
        // A version 1.1 file leaves the values loaded at start, volume 0 and dif 30.
        writeSettings(1.1F, 1F, 10, false);
        LoadAndSave.Load();
        assertEquals(0F, Assets.Volume, 0);
        assertEquals(30, Assets.dif);
        // With version 1.2, the volume and dif are taken, but a false noAds in the file does not
        // clear a true one.
        writeSettings(1.2F, 1F, 10, false);
        Assets.noAds = true;
        LoadAndSave.Load();
        assertEquals(1F, Assets.Volume, 0);
        assertEquals(10, Assets.dif);
        assertTrue(Assets.noAds);
    }
}
