// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

import android.webkit.WebView;

import org.json.JSONObject;

/** Bridge: passes each call to the page as a call on its mraid object. */
public final class a {
    private final WebView webView;

    public a(WebView webView) {
        this.webView = webView;
    }

    public static void a(WebView webView) {
    }

    public void a(String function, Object... args) {
        StringBuilder js = new StringBuilder("mraid.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }

    public void a(d event, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = event.a;
        System.arraycopy(args, 0, all, 1, args.length);
        a("_fireEvent", all);
    }
}
