// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

/** Events sent to the page; a is the MRAID event name. */
public enum d {
    SIZE_CHANGE("sizeChange"), VIEWABLE_CHANGE("viewableChange"), READY("ready");

    public final String a;

    d(String a) {
        this.a = a;
    }
}
