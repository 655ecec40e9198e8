// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.f.a;

/** An interstitial ad; media is the content it carries (HTML for an MRAID ad). */
public class a_2 {
    public String media;
}
