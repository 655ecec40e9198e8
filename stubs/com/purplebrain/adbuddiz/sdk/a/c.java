// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.purplebrain.adbuddiz.sdk.f.a.a_2;

import java.util.Map;

/** Holds the Activity and the ad; the SDK's activity calls v() on pause, w() when the ad ends, x() on destroy. */
public abstract class c {
    public Activity d_3;
    public a_2 e_2;
    public String f_2;
    public final Close j = new Close();
    public final Finish k_2 = new Finish();
    public final Failure n = new Failure();
    public boolean clicked;

    public View a(Activity activity, Bundle savedInstanceState, a_2 ad, String value) {
        d_3 = activity;
        e_2 = ad;
        f_2 = value;
        View view = b();
        view.setLayoutParams(b(view));
        return view;
    }

    public abstract void a(Bundle outState);

    protected abstract View b();

    protected abstract ViewGroup.LayoutParams b(View view);

    /** The page asks to close: honoured once the ad may close. */
    protected void n() {
        if (j.enabled) {
            s();
        }
    }

    protected boolean p() {
        return !d_3.isFinishing();
    }

    protected boolean q() {
        return j.enabled;
    }

    protected void r() {
        clicked = true;
    }

    protected void s() {
        d_3.finish();
    }

    protected void v() {
    }

    public void w() {
    }

    public abstract void x();

    protected com.purplebrain.adbuddiz.sdk.d.a y() {
        return new com.purplebrain.adbuddiz.sdk.d.a();
    }

    public static final class Close {
        public boolean enabled;

        public void a(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static final class Finish {
        public a_2 ad;
        public String value;
        public Map<String, com.purplebrain.adbuddiz.sdk.g.e.a> urls;

        public void a(a_2 ad, String value, Map<String, com.purplebrain.adbuddiz.sdk.g.e.a> urls) {
            this.ad = ad;
            this.value = value;
            this.urls = urls;
        }
    }

    public static final class Failure {
        public Throwable error;

        public void a(Throwable error) {
            this.error = error;
        }
    }
}
