// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.e;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Opens the content that the requested ad carries. */
public final class c {
    public static InputStream a(Context context, com.purplebrain.adbuddiz.sdk.f.a.a.c request) throws IOException {
        String media = request.ad.media;
        if (media == null) {
            throw new FileNotFoundException("The ad carries no " + request.kind);
        }
        return new ByteArrayInputStream(media.getBytes(StandardCharsets.UTF_8));
    }
}
