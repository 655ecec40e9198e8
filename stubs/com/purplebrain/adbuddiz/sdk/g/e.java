// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The URLs that the page registered, by type. */
public final class e {
    public final Map<String, a> a_3 = new HashMap<>();

    public int a() {
        synchronized (a_3) {
            return a_3.size();
        }
    }

    public Map<String, a> b() {
        synchronized (a_3) {
            return new HashMap<>(a_3);
        }
    }

    public enum a {
        IMPRESSION, CLICK;

        public static a a(String name) {
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }
}
