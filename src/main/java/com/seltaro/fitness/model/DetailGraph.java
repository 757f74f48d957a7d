/*
 * Holds one graph point's x and y values as strings, set only by the constructor.
 */
package com.seltaro.fitness.model;

public class DetailGraph {

    private String XValue;
    private String YValue;

    public DetailGraph(String XValue, String YValue) {
        this.XValue = XValue;
        this.YValue = YValue;
    }

    public String getXValue() {
        return XValue;
    }

    public String getYValue() {
        return YValue;
    }
}
