/*
 * Wraps a single String value that is set at construction and can be replaced through setValue.
 */
package com.seltaro.fitness.model;

public class BrandName {

    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public BrandName(String value) {
        this.Value= value;
    }
}
