/*
 * Shows an interstitial ad by loading its HTML content into a WebView that fills its parent, and
 * drives that WebView through a controller object. a(...) resets the per-display state and
 * registers this class as a global-layout listener. b() builds the WebView and wires the
 * controller's listeners. onGlobalLayout pushes the measured size and visibility to the controller
 * and sends READY once. The page reports URLs into urlRegistry, and a timer started in w() passes
 * them to k_2.a after 500 ms. v() pauses the view and x() detaches the listener.
 */
package com.purplebrain.adbuddiz.sdk.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.purplebrain.adbuddiz.sdk.f.a.a_2;
import com.purplebrain.adbuddiz.sdk.i.o;
import com.purplebrain.adbuddiz.sdk.i.s;

import java.io.IOException;
import java.io.InputStream;

public final class ABMRAIDAdDisplayer extends c implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static so that a later display can cancel a timer started by an earlier instance's w()
     * before it fires.
     */
    private static CountDownTimer finishTimer = null;
    private com.purplebrain.adbuddiz.sdk.g.c controller;

    private com.purplebrain.adbuddiz.sdk.g.b closeCountdown;
    /**
     * Replaced with a fresh registry on each a(...) call. urlListener, the close countdown and
     * finishTimer all read this same instance.
     */
    private com.purplebrain.adbuddiz.sdk.g.e urlRegistry = null;
    /**
     * Receives (type name, url) pairs from the controller and stores each url with its parsed type
     * in urlRegistry.a_3, holding that map's lock while writing.
     */
    private com.purplebrain.adbuddiz.sdk.g.c.d urlListener = new com.purplebrain.adbuddiz.sdk.g.c.d() {
        @Override
        public final void a(String typeName, String url) {
            com.purplebrain.adbuddiz.sdk.g.e.a urlType = com.purplebrain.adbuddiz.sdk.g.e.a.a(typeName);
            synchronized (urlRegistry.a_3) {
                urlRegistry.a_3.put(url, urlType);
            }
        }
    };
    private com.purplebrain.adbuddiz.sdk.g.c.c_2 controllerListener = new com.purplebrain.adbuddiz.sdk.g.c.c_2() {
        @Override
        public final void a() {
            n();
        }

        // Opens the URI with ACTION_VIEW only while p() is true. If starting the activity fails,
        // for example because no app handles the URI, the error is logged and swallowed, and r()
        // then s() still run when q() is true.
        @Override
        public final void a(Uri aUri) {
            if (p()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, aUri);
                try {
                    d_3.startActivity(intent);
                } catch (Exception ex) {
                    o.a("ABMRAIDAdDisplayer.openUri()", ex);
                }
                if (q()) {
                    r();
                    s();
                }
            }
        }

        @Override
        public final void b(Uri aUri) {
            if (p()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, aUri);
                // setDataAndType is needed because setting only the type would clear the data URI
                // that the constructor set.
                intent.setDataAndType(aUri, "video/mp4");
                try {
                    d_3.startActivity(intent);
                } catch (Exception ex) {
                    o.a("ABMRAIDAdDisplayer.playVideo()", ex);
                }
                if (q()) {
                    r();
                    s();
                }
            }
        }
    };

    /**
     * Cancels any leftover finish timer first, so its onFinish, which reads the previous
     * instance's fields, cannot fire during this display.
     */
    @Override
    public final View a(Activity activity, Bundle savedInstanceState, a_2 adInterstitial,
                        String value) {
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        urlRegistry = new com.purplebrain.adbuddiz.sdk.g.e();
        View aView = super.a(activity, savedInstanceState, adInterstitial, value);
        activity.findViewById(android.R.id.content).getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
        // j.a(true) is the default. The block below switches it to false and starts a g.b
        // countdown built from j and urlRegistry. That happens only when the shared config's x is
        // non-null and the saved state does not record canClose, so a recreated activity whose
        // countdown had already finished keeps true.
        j.a(true);
        if (com.purplebrain.adbuddiz.sdk.e.b.a().b().x != null
                && (savedInstanceState == null || !savedInstanceState.getBoolean("canClose", false))) {
            j.a(false);
            closeCountdown = com.purplebrain.adbuddiz.sdk.g.b.a(j, urlRegistry);
            closeCountdown.start();
        }
        return aView;
    }

    @Override
    public final void a(Bundle outState) {
        // canClose is true when no countdown was started or when closeCountdown.b_3 is set. a(...)
        // reads it back so it does not restart the countdown.
        outState.putBoolean("canClose", closeCountdown == null || closeCountdown.b_3);
    }

    @SuppressLint("NewApi")
    @Override
    protected final View b() {
        // stream stays null until e.c.a returns. The finally block ignores any Throwable from
        // closing it.
        InputStream stream = null;
        WebView webView = new WebView(d_3);
        controller = new com.purplebrain.adbuddiz.sdk.g.c(d_3, (com.purplebrain.adbuddiz.sdk.f.a.f) e_2);
        controller.i = controllerListener;
        controller.j = urlListener;
        // The controller starts in LOADING with f and g false. onGlobalLayout sets g from the
        // view's visibility and sets f when it sends READY, and both flags guard later events.
        controller.e = com.purplebrain.adbuddiz.sdk.g.f.LOADING;
        controller.f = false;
        controller.g = false;
        controller.c_3 = webView;
        webView.setWebViewClient(controller.new b());
        webView.setWebChromeClient(controller.new a());
        com.purplebrain.adbuddiz.sdk.g.c.a(webView);
        com.purplebrain.adbuddiz.sdk.g.c.a();
        controller.d_3 = new com.purplebrain.adbuddiz.sdk.g.a(webView);
        com.purplebrain.adbuddiz.sdk.g.a.a(webView);
        // The inlineVideo flag is passed only on API 18 (JELLY_BEAN_MR2) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            controller.d_3.a("_setSupportFor", "inlineVideo", "true");
        }
        try {
            com.purplebrain.adbuddiz.sdk.f.e aConfig = com.purplebrain.adbuddiz.sdk.i.a.d.a();
            com.purplebrain.adbuddiz.sdk.f.a.a.c aRequest =
                    com.purplebrain.adbuddiz.sdk.i.c_2.a(controller.b_3, com.purplebrain.adbuddiz.sdk.f.a.a.d.MEDIA,
                            aConfig);
            try {
                stream = com.purplebrain.adbuddiz.sdk.e.c.a(controller.a_3, aRequest);
                String str = s.a(stream);
                // A null or empty body is treated like a read failure: the IOException goes to
                // n.a(ex), and the WebView is still returned, only without content. The data is
                // loaded as UTF-8 HTML with a null base URL.
                if (str != null && str.length() > 0) {
                    controller.c_3.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                } else {
                    throw new IOException("Cannot read ad content from resource.");
                }
            } finally {
                try {
                    stream.close();
                } catch (Throwable ignored) {
                }
            }
        } catch (IOException ex) {
            n.a(ex);
        }
        return webView;
    }

    @Override
    protected final ViewGroup.LayoutParams b(View view) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onGlobalLayout() {
        // Read before controller.h is updated below, so the first-layout block runs on any call
        // that began with h at (0,0). If the measured size is also (0,0), h stays (0,0) and the
        // block runs again on the next layout.
        boolean sizeIsAlreadyKnown = controller.h.x != 0 || controller.h.y != 0;

        DisplayMetrics metrics = controller.b();
        Point size = new Point();
        // Uses the ad's declared size (k as width, j as height) when both are set. Otherwise it
        // converts the view's pixel size to density-independent units, so 1080 px wide at density
        // 3.0 gives 360.
        if (controller.b_3.k != null && controller.b_3.j != null) {
            size.x = controller.b_3.k;
            size.y = controller.b_3.j;
        } else {
            size.x = (int) Math.floor(controller.c_3.getWidth() / metrics.density);
            size.y = (int) Math.floor(controller.c_3.getHeight() / metrics.density);
        }

        // Only a changed size is pushed. SIZE_CHANGE waits until f is true, so the first
        // measurement goes out through the _set calls alone.
        if (size.x != controller.h.x || size.y != controller.h.y) {
            controller.d_3.a("_setMaxSize", size.x, size.y);
            controller.d_3.a("_setScreenSize", size.x, size.y);
            if (controller.f) {
                controller.d_3.a(com.purplebrain.adbuddiz.sdk.g.d.SIZE_CHANGE, size.x, size.y);
            }
            controller.h = size;
        }

        // g holds the last visibility pushed, so _setVisible is sent once per change.
        // VIEWABLE_CHANGE likewise waits for READY.
        boolean newVisibility = controller.c_3.getVisibility() == View.VISIBLE;
        if (controller.g != newVisibility) {
            controller.g = newVisibility;
            controller.d_3.a("_setVisible", newVisibility);
            if (controller.f) {
                controller.d_3.a(com.purplebrain.adbuddiz.sdk.g.d.VIEWABLE_CHANGE, newVisibility);
            }
        }

        if (!sizeIsAlreadyKnown) {
            // First layout: scale the ad's declared size to fit the view
            if (controller.b_3.j != null && controller.b_3.k != null) {
                DisplayMetrics dMetrics = controller.b();
                // Fits the declared size inside the view in pixels, then converts the result to a
                // percentage for setInitialScale. Example: a 1080x1920 px view at density 3 with a
                // declared 320x480 gives min(1080/960, 1920/1440) = 1.125, and round(1.125*3*100)
                // = 338.
                double scale =
                        Math.min(controller.c_3.getWidth() / ((double) controller.b_3.k * dMetrics.density),
                                controller.c_3.getHeight() / ((double) controller.b_3.j * dMetrics.density));
                int scaleInPercent = (int) Math.round(scale * dMetrics.density * 100.0);
                controller.c_3.setInitialScale(scaleInPercent);
            }
            // controller.a(DEFAULT) runs on every first-layout pass, but READY is sent only once
            // because f is set here.
            controller.a(com.purplebrain.adbuddiz.sdk.g.f.DEFAULT);
            if (!controller.f) {
                controller.f = true;
                controller.d_3.a(com.purplebrain.adbuddiz.sdk.g.d.READY);
            }
        }
    }

    /**
     * Moves the controller to HIDDEN and pauses the WebView on API 11 and above, where
     * WebView.onPause exists. It also cancels the close countdown if one was started.
     */
    @Override
    protected final void v() {
        super.v();
        controller.a(com.purplebrain.adbuddiz.sdk.g.f.HIDDEN);
        if (controller.c_3 != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            controller.c_3.onPause();
        }
        if (closeCountdown != null) {
            closeCountdown.cancel();
        }
    }

    /**
     * Waits 500 ms, with 250 ms ticks that do nothing, then passes e_2, f_2 and urlRegistry.b() to
     * k_2.a. The timer is kept in the static field so that the next a(...) can cancel it.
     */
    @Override
    public final void w() {
        super.w();
        finishTimer = new CountDownTimer(500, 250) {
            @Override
            public final void onFinish() {
                k_2.a(e_2, f_2, urlRegistry.b());
            }

            @Override
            public final void onTick(long l) {
            }
        };
        finishTimer.start();
    }

    /**
     * Removes the global-layout listener that a(...) registered, and is skipped when d_3 is null.
     */
    @Override
    public final void x() {
        if (d_3 != null) {
            d_3.findViewById(android.R.id.content).getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Adds the ratio k/j when both are set. Casting to double avoids integer division, so 320/480
     * gives about 0.667 instead of 0.
     */
    @Override
    protected final com.purplebrain.adbuddiz.sdk.d.a y() {
        com.purplebrain.adbuddiz.sdk.f.a.f ad = (com.purplebrain.adbuddiz.sdk.f.a.f) e_2;
        com.purplebrain.adbuddiz.sdk.d.a adDetails = super.y();
        if (ad.k != null && ad.j != null) {
            adDetails.a((double) ad.k / ad.j);
        }
        return adDetails;
    }
}
