// Stand-in for Google Fit's History API (not served here): no Google service behind it. The only
// data it holds is what callers put in with insertData, kept in memory for the whole process.
// readData sums that data per time bucket for aggregate requests; plain reads give no buckets.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryApi {

    private final List<DataPoint> stored = new ArrayList<DataPoint>();

    HistoryApi() {
    }

    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        stored.addAll(dataSet.getDataPoints());
        return new PendingResult<Status>(Status.SUCCESS);
    }

    /** Forgets everything inserted so far (for tests). */
    public synchronized void clear() {
        stored.clear();
    }

    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client,
            DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<Bucket>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (step > 0 && !request.getAggregateInputs().isEmpty()) {
            for (long from = start; from < end; from += step) {
                long to = Math.min(from + step, end);
                List<DataSet> dataSets = new ArrayList<DataSet>();
                for (int i = 0; i < request.getAggregateInputs().size(); i++) {
                    dataSets.add(sum(request.getAggregateInputs().get(i),
                            request.getAggregateOutputs().get(i), from, to));
                }
                buckets.add(new Bucket(dataSets));
            }
        }
        return new PendingResult<DataReadResult>(new DataReadResult(Status.SUCCESS, buckets));
    }

    /**
     * One data set of the output type. It holds a single point with the total of the stored points
     * of the input type that start in [from, to), or no point when there are none.
     */
    private DataSet sum(DataType input, DataType output, long from, long to) {
        DataSet result = DataSet.create(output);
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        long intTotal = 0;
        float floatTotal = 0;
        for (DataPoint dp : stored) {
            long pointStart = dp.getStartTime(TimeUnit.MILLISECONDS);
            if (dp.getDataType() != input || pointStart < from || pointStart >= to) {
                continue;
            }
            first = Math.min(first, pointStart);
            last = Math.max(last, dp.getEndTime(TimeUnit.MILLISECONDS));
            Field field = input.getFields().get(0);
            if (field.isFloat()) {
                floatTotal += dp.getValue(field).asFloat();
            } else {
                intTotal += dp.getValue(field).asInt();
            }
        }
        if (first != Long.MAX_VALUE) {
            DataPoint total = result.createDataPoint()
                    .setTimeInterval(first, last, TimeUnit.MILLISECONDS);
            Field field = output.getFields().get(0);
            if (field.isFloat()) {
                total.getValue(field).setFloat(floatTotal);
            } else {
                total.getValue(field).setInt((int) intTotal);
            }
            result.add(total);
        }
        return result;
    }
}
