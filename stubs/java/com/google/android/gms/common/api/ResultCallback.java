// Stand-in for Google Play services' ResultCallback (not served here): the callback that
// PendingResult.setResultCallback hands its result to.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
