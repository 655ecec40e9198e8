package com.quarato.eternalstruggle;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.quarato.framework.implementation.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays Android, the host. This does the host's part only (the device's
 * media, the Play Store's billing service), starts SampleGame as the launcher would, lets the
 * game's own loop run to the main menu, prints the screen showing and writes the frame buffer to
 * target/screen.png. Run it with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    /** The host's part: media that plays, and the Play Store's billing service to bind. */
    public static void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", StandInBillingService.class.getName()),
                new StandInBillingService().onBind(billing));
    }

    @Test
    public void start() throws Exception {
        host();
        ActivityController<SampleGame> controller = Robolectric.buildActivity(SampleGame.class).setup();
        SampleGame game = controller.get();
        for (int i = 0; i < 300 && !game.getCurrentScreen().getClass().getSimpleName().equals("MainMenuScreen"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        System.out.println("Showing: " + game.getCurrentScreen().getClass().getSimpleName());
        Bitmap frame = ((AndroidGraphics) game.getGraphics()).getFrameBuffer();
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Frame buffer written to target/screen.png");
    }
}
