/*
 * Owns the game as its activity. onCreate builds a single 800x480 ARGB_8888 frame buffer that the
 * graphics draw into, the render view shows and the input scales touches to. It then makes the
 * first screen current and shows the view. onResume resumes the screen before starting the loop
 * thread; onPause stops the loop before pausing the screen, and disposes of it only when the
 * activity is finishing. setScreen pauses and disposes of the old screen, resumes the new one, and
 * only then makes it current.
 */
package com.quarato.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoDelegate;
import com.quarato.framework.Audio;
import com.quarato.framework.FileIO;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Input;
import com.quarato.framework.Screen;

/**
 * The activity behind the game: builds the 800x480 frame buffer, graphics, audio, file IO and
 * input, runs the loop view, and switches screens.
 */
public abstract class AndroidGame extends Activity implements Game,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GameHelper.GameHelperListener, AdBuddizRewardedVideoDelegate {
    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    /**
     * Volatile because the loop thread reads it while setScreen may run on another thread.
     */
    volatile Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which this method calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every screen is laid out for a landscape 800x480 frame, scaled to the view.
        Bitmap frameBuffer = Bitmap.createBitmap(800, 480, Config.ARGB_8888);

        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView, frameBuffer.getWidth(), frameBuffer.getHeight());
        // The activity itself receives the rewarded video callbacks.
        AdBuddiz.RewardedVideo.setDelegate(this);
        screen = getInitScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Joins the loop thread first, so the screen's pause never overlaps an update or paint.
        renderView.pause();
        screen.pause();

        if (isFinishing())
            screen.dispose();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        // Null is rejected before the old screen is touched.
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        // Assigned last, so the loop's next getCurrentScreen gets a screen that has already been
        // resumed.
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
