// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.f.a.a;

/** Asks for one kind of an ad's resources. */
public final class c {
    public final com.purplebrain.adbuddiz.sdk.f.a.a_2 ad;
    public final d kind;

    public c(com.purplebrain.adbuddiz.sdk.f.a.a_2 ad, d kind) {
        this.ad = ad;
        this.kind = kind;
    }
}
