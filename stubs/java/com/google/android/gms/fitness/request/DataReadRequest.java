// Stand-in for Google Fit's DataReadRequest (not served here): the builder calls ContestFragment
// makes, plus the getters HistoryApi reads. read(...) and setLimit(...) are accepted but the
// stand-in's plain reads always come back empty.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    private final List<DataType> aggregateInputs;
    private final List<DataType> aggregateOutputs;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private DataReadRequest(Builder builder) {
        aggregateInputs = builder.aggregateInputs;
        aggregateOutputs = builder.aggregateOutputs;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public List<DataType> getAggregateInputs() {
        return aggregateInputs;
    }

    public List<DataType> getAggregateOutputs() {
        return aggregateOutputs;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {

        private final List<DataType> aggregateInputs = new ArrayList<DataType>();
        private final List<DataType> aggregateOutputs = new ArrayList<DataType>();
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder aggregate(DataType input, DataType output) {
            aggregateInputs.add(input);
            aggregateOutputs.add(output);
            return this;
        }

        /**
         * The data type is dropped in this stub, unlike Google Fit, where read adds it to the data
         * types the request asks for.
         */
        public Builder read(DataType dataType) {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * The limit is ignored in this stub, whereas Google Fit keeps it and caps the number of
         * data points the read returns.
         */
        public Builder setLimit(int limit) {
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
