// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.f;

/** Configuration: x is the delay in ms before an MRAID ad may close, null for none. */
public final class e {
    public Long x;
}
