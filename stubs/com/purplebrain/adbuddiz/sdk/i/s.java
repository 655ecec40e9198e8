// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.i;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class s {
    public static String a(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
