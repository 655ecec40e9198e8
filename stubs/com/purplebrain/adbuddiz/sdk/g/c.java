// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Controller of an MRAID ad's WebView: keeps its state, size and visibility. */
public final class c {
    public final Activity a_3;
    public final com.purplebrain.adbuddiz.sdk.f.a.f b_3;
    public WebView c_3;
    public com.purplebrain.adbuddiz.sdk.g.a d_3;
    public f e;
    public boolean f;
    public boolean g;
    public Point h = new Point();
    public c_2 i;
    public d j;

    public c(Activity activity, com.purplebrain.adbuddiz.sdk.f.a.f ad) {
        a_3 = activity;
        b_3 = ad;
    }

    public static void a(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public static void a() {
    }

    public DisplayMetrics b() {
        return a_3.getResources().getDisplayMetrics();
    }

    public void a(f state) {
        e = state;
        d_3.a("_setState", state.name().toLowerCase());
    }

    /** Links the page opens go to the listener. */
    public final class b extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            i.a(request.getUrl());
            return true;
        }
    }

    public final class a extends WebChromeClient {
    }

    public interface c_2 {
        void a();

        void a(Uri uri);

        void b(Uri uri);
    }

    /** Told each URL the page registers, with its type's name. */
    public interface d {
        void a(String typeName, String url);
    }
}
