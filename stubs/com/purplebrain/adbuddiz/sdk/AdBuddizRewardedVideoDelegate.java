// Stand-in for the AdBuddiz ad SDK: serves no ads.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizRewardedVideoDelegate {
    void didFetch();

    void didFail(AdBuddizRewardedVideoError error);

    void didNotComplete();
}
