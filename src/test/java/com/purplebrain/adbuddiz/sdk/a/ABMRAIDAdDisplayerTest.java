/*
 * Tests ABMRAIDAdDisplayer under Robolectric on a landscape 640x360 dp screen at xxhdpi, which is
 * 1920x1080 pixels. The PageWebView shadow plays the page: it records each script the displayer
 * evaluates and the initial scale it sets. It also passes setFrame on to View, so the WebView
 * really takes the laid-out size. Each test builds an activity, gets the WebView from displayer.a,
 * puts it in the activity, and idles the main looper before it reads what was recorded. The last
 * two tests also save state into a Bundle and check its canClose flag together with j.enabled.
 */
package com.purplebrain.adbuddiz.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.purplebrain.adbuddiz.sdk.e.b;
import com.purplebrain.adbuddiz.sdk.f.a.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Does the SDK's part only: shows an MRAID ad through the displayer and reads back what it told the WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi", shadows = ABMRAIDAdDisplayerTest.PageWebView.class)
public class ABMRAIDAdDisplayerTest {
    /** The page's side: every script the WebView is asked to run, and the initial scale. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();
        int initialScale;
        @RealObject
        WebView webView;

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before the shadow's own handling, so the list holds every script in the
            // order the displayer sent it.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }

        /** A device's WebView engine hands the frame back to View; Robolectric's keeps none. */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return webView.new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Implementation
        protected void setInitialScale(int percent) {
            // Only records the percent; the test compares it with the scale that fits the ad into
            // the view.
            initialScale = percent;
        }
    }

    @Test
    public void showsAnMraidAdScaledToFitTheScreenHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        f ad = new f();
        ad.media = "<html><body><script>mraid.addEventListener('ready', show)</script></body></html>";
        ad.k = 320;
        ad.j = 480;
        ABMRAIDAdDisplayer displayer = new ABMRAIDAdDisplayer();
        WebView view = (WebView) displayer.a(activity, null, ad, "interstitial");
        activity.setContentView(view);
        // Runs the tasks that the displayer and the layout posted, so the frame size and the ready
        // sequence are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        PageWebView page = Shadow.extract(view);
        assertNull(displayer.n.error);
        assertEquals(ad.media, page.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", page.getLastLoadDataWithBaseURL().mimeType);
        // 640x360 dp at the xxhdpi factor of 3 gives 1920x1080 pixels.
        assertEquals(1920, view.getWidth());
        assertEquals(1080, view.getHeight());
        // The screen and max size told to the page are the 320 and 480 given in k and j, not the
        // view's size, and ready is fired last.
        assertEquals(List.of("mraid._setSupportFor(\"inlineVideo\",\"true\")", "mraid._setMaxSize(320,480)",
                "mraid._setScreenSize(320,480)", "mraid._setVisible(true)", "mraid._setState(\"default\")",
                "mraid._fireEvent(\"ready\")"), page.scripts);
        // Fitting 480 high into 1080 pixels needs 1080 / 480 = 2.25, which is sent as the percent
        // 225.
        assertEquals(225, page.initialScale);

        // A layout pass at the same size must send nothing new, so the count stays at the six
        // scripts above.
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, page.scripts.size());
        // Hiding the view tells the page it is no longer visible, in two scripts that follow the
        // first six.
        view.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mraid._setVisible(false)", "mraid._fireEvent(\"viewableChange\",false)"),
                page.scripts.subList(6, page.scripts.size()));

        // With no countdown set, the saved state allows closing straight away.
        Bundle saved = new Bundle();
        displayer.a(saved);
        assertTrue(saved.getBoolean("canClose", false));
        assertTrue(displayer.j.enabled);
    }

    @Test
    public void aResizeAfterReadyReportsTheNewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        f ad = new f();
        ad.media = "<html></html>";
        WebView view = (WebView) new ABMRAIDAdDisplayer().a(activity, null, ad, "interstitial");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        PageWebView page = Shadow.extract(view);
        // Without k and j, the displayer reports the screen size in dp, 640x360.
        assertTrue(page.scripts.contains("mraid._setScreenSize(640,360)"));
        int before = page.scripts.size();
        // resized (as on a rotation): laid out again, then the layout is announced
        view.layout(0, 0, 960, 540);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // After ready, a size change sends max size, then screen size, then the sizeChange event,
        // in that order.
        assertEquals(List.of("mraid._setMaxSize(320,180)", "mraid._setScreenSize(320,180)",
                "mraid._fireEvent(\"sizeChange\",320,180)"), page.scripts.subList(before, page.scripts.size()));
    }

    @Test
    public void aConfiguredCountdownHoldsTheCloseUnlessTheSavedStateMayClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        f ad = new f();
        ad.media = "<html></html>";
        // Sets x to 3000 ms for this test only; the finally block puts it back to null even when
        // an assertion fails.
        b.a().b().x = 3000L;
        try {
            ABMRAIDAdDisplayer displayer = new ABMRAIDAdDisplayer();
            displayer.a(activity, null, ad, "interstitial");
            Bundle saved = new Bundle();
            displayer.a(saved);
            // Before the 3000 ms pass, j.enabled is false and the saved state says the ad may not
            // close.
            assertFalse(displayer.j.enabled);
            assertFalse(saved.getBoolean("canClose", true));
            // Advancing the looper's clock by exactly 3000 ms lets the countdown finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            displayer.a(saved);
            assertTrue(displayer.j.enabled);
            assertTrue(saved.getBoolean("canClose", false));

            // A displayer rebuilt from the saved Bundle, whose canClose is already true, enables
            // at once without waiting out the countdown again.
            ABMRAIDAdDisplayer recreated = new ABMRAIDAdDisplayer();
            recreated.a(activity, saved, ad, "interstitial");
            Bundle again = new Bundle();
            recreated.a(again);
            assertTrue(recreated.j.enabled);
            assertTrue(again.getBoolean("canClose", false));
        } finally {
            b.a().b().x = null;
        }
    }
}
