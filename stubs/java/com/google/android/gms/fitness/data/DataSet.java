// Stand-in for Google Fit's DataSet (not served here): a list of DataPoints of one DataType.
// Unlike the real API, create takes the DataType directly (there is no DataSource).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

    private final DataType dataType;
    private final List<DataPoint> dataPoints = new ArrayList<DataPoint>();

    private DataSet(DataType dataType) {
        this.dataType = dataType;
    }

    public static DataSet create(DataType dataType) {
        return new DataSet(dataType);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataType);
    }

    public void add(DataPoint dataPoint) {
        dataPoints.add(dataPoint);
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    @Override
    public String toString() {
        return "DataSet{" + dataType + " " + dataPoints + "}";
    }
}
