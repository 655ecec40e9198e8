// Stand-in for the AdBuddiz ad SDK: serves no ads.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdBuddiz {
    /** How many ads the game asked for; there are none to show. */
    public static int adsAsked;

    public static void showAd(Activity activity) {
        adsAsked++;
    }

    public static final class RewardedVideo {
        private static AdBuddizRewardedVideoDelegate delegate;

        public static void setDelegate(AdBuddizRewardedVideoDelegate d) {
            delegate = d;
        }

        public static void fetch(Activity activity) {
            final AdBuddizRewardedVideoDelegate d = delegate;
            if (d != null) {
                new Handler(Looper.getMainLooper()).post(() -> d.didFail(AdBuddizRewardedVideoError.NO_AD_AVAILABLE));
            }
        }

        public static boolean isReadyToShow(Context context) {
            return false;
        }

        public static void show(Activity activity) {
        }
    }
}
