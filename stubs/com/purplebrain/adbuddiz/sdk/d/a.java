// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.d;

/** Details reported about a shown ad. */
public final class a {
    public Double ratio;

    public void a(Double ratio) {
        this.ratio = ratio;
    }
}
