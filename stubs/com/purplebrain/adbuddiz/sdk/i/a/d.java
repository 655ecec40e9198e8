// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.i.a;

public final class d {
    public static com.purplebrain.adbuddiz.sdk.f.e a() {
        return com.purplebrain.adbuddiz.sdk.e.b.a().b();
    }
}
