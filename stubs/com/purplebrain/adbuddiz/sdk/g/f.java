// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

public enum f {
    LOADING, DEFAULT, HIDDEN
}
