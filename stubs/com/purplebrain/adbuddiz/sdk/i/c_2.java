// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.i;

public final class c_2 {
    public static com.purplebrain.adbuddiz.sdk.f.a.a.c a(com.purplebrain.adbuddiz.sdk.f.a.f ad,
                                                         com.purplebrain.adbuddiz.sdk.f.a.a.d kind,
                                                         com.purplebrain.adbuddiz.sdk.f.e config) {
        return new com.purplebrain.adbuddiz.sdk.f.a.a.c(ad, kind);
    }
}
