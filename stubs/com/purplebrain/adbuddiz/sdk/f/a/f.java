// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.f.a;

/** An MRAID ad; k and j are its declared width and height. */
public class f extends a_2 {
    public Integer k;
    public Integer j;
}
