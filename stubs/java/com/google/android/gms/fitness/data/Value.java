// Stand-in for Google Fit's Value (not served here): the number stored in one field of a
// DataPoint. toString gives the number as text, which ContestFragment sends on.
package com.google.android.gms.fitness.data;

public class Value {

    private final boolean isFloat;
    private int intValue;
    private float floatValue;

    Value(boolean isFloat) {
        this.isFloat = isFloat;
    }

    public void setInt(int value) {
        intValue = value;
    }

    public void setFloat(float value) {
        floatValue = value;
    }

    /**
     * A value of the other format reads as 0 here; Google Fit's asInt and asFloat throw
     * IllegalStateException instead.
     */
    public int asInt() {
        return intValue;
    }

    public float asFloat() {
        return floatValue;
    }

    @Override
    public String toString() {
        return isFloat ? Float.toString(floatValue) : Integer.toString(intValue);
    }
}
