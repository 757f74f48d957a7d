// Stand-in for Google Fit's Recording API (not served here): subscribe always succeeds at once;
// nothing is recorded.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

public class RecordingApi {

    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        return new PendingResult<Status>(Status.SUCCESS);
    }
}
