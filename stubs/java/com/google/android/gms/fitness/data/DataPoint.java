// Stand-in for Google Fit's DataPoint (not served here): one reading of a DataType over a time
// interval, with one Value per field. Made with DataSet.createDataPoint().
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataPoint {

    private final DataType dataType;
    private final List<Value> values = new ArrayList<Value>();
    private long startMillis;
    private long endMillis;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
        for (Field field : dataType.getFields()) {
            values.add(new Value(field.isFloat()));
        }
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        // Kept in milliseconds, so finer units are truncated on the way in; Google Fit data points
        // keep their times in nanoseconds.
        startMillis = unit.toMillis(startTime);
        endMillis = unit.toMillis(endTime);
        return this;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        int index = dataType.getFields().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + dataType);
        }
        return values.get(index);
    }

    @Override
    public String toString() {
        return "DataPoint{" + dataType + " " + values + " " + startMillis + "-" + endMillis + "}";
    }
}
