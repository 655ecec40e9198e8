// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.e;

/** Holds the one configuration. */
public final class b {
    private static final b INSTANCE = new b();
    private final com.purplebrain.adbuddiz.sdk.f.e config = new com.purplebrain.adbuddiz.sdk.f.e();

    public static b a() {
        return INSTANCE;
    }

    public com.purplebrain.adbuddiz.sdk.f.e b() {
        return config;
    }
}
