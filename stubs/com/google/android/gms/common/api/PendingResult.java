// Stand-in for Google Play games services: a call's result; the stand-in answers in this process at once.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) { this.result = result; }

    public R await() { return result; }
}
