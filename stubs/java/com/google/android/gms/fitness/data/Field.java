// Stand-in for Google Fit's Field (not served here): a named value slot of a DataType, holding
// either a whole number or a decimal number.
package com.google.android.gms.fitness.data;

public class Field {

    public static final Field FIELD_STEPS = new Field("steps", false);
    public static final Field FIELD_DISTANCE = new Field("distance", true);
    public static final Field FIELD_HEIGHT = new Field("height", true);
    public static final Field FIELD_WEIGHT = new Field("weight", true);

    private final String name;
    private final boolean isFloat;

    private Field(String name, boolean isFloat) {
        this.name = name;
        this.isFloat = isFloat;
    }

    public String getName() {
        return name;
    }

    /** True when values of this field are decimal numbers rather than whole numbers. */
    public boolean isFloat() {
        return isFloat;
    }

    @Override
    public String toString() {
        return name;
    }
}
