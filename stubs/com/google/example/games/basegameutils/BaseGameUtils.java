// Stand-in for Google Play games services: the sample helpers; no resolution is offered, the message is shown.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() { }

    /**
     * Returns false even when the result has a resolution. The sample helper instead starts that
     * resolution and returns true.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        show(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * Ignores actResp. The sample helper picks its message by response code and uses
     * errorDescription only for other codes.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        show(activity, activity.getString(errorDescription));
    }

    private static void show(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
