// Stand-in for the AdBuddiz ad SDK: what ABMRAIDAdDisplayer uses.
package com.purplebrain.adbuddiz.sdk.g;

import android.os.CountDownTimer;

/** Countdown of the configured delay (x) before the ad may close; b_3 is set when it ends. */
public final class b extends CountDownTimer {
    public boolean b_3;
    private final com.purplebrain.adbuddiz.sdk.a.c.Close close;

    private b(long millis, com.purplebrain.adbuddiz.sdk.a.c.Close close) {
        super(millis, millis);
        this.close = close;
    }

    public static b a(com.purplebrain.adbuddiz.sdk.a.c.Close close, e urls) {
        return new b(com.purplebrain.adbuddiz.sdk.e.b.a().b().x, close);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        b_3 = true;
        close.a(true);
    }
}
