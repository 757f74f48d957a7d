// Stand-in for Google Play services' FitnessStatusCodes (not served here): the one code that
// ContestFragment compares against. It counts as a success (code below 0).
package com.google.android.gms.fitness;

public class FitnessStatusCodes {

    public static final int SUCCESS_ALREADY_SUBSCRIBED = -5001;

    private FitnessStatusCodes() {
    }
}
