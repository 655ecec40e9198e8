// Stand-in for the AdBuddiz ad SDK: serves no ads.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizRewardedVideoError {
    NO_AD_AVAILABLE
}
