/*
 * Builds an AlertDialog holding a month picker, a year picker or both. Each picker's start value
 * is clamped into its range. OK passes both pickers' values to the listener, and Cancel only
 * closes the dialog. Only the nested Builder can create it.
 */
package com.seltaro.fitness.https.whiteelephant.monthpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * A dialog that picks a month and/or a year with NumberPickers. OK reports the choice to the
 * listener; Cancel reports nothing.
 */
public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** selectedMonth is zero-based (0 = January). */
        void onDateSet(int selectedMonth, int selectedYear);
    }

    /**
     * The constructor is private, so build() is the only place that makes this dialog and wires
     * its buttons.
     */
    private MonthPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        private final OnDateSetListener listener;
        /**
         * month is zero-based, 0 to 11, matching the month picker's values.
         */
        private final int year, month;
        private boolean yearOnly, monthOnly;
        /**
         * This default range applies unless setYearRange is called before build().
         */
        private int minYear = 1900, maxYear = 2099;

        /** year and month (zero-based) are the values the pickers start on. */
        public Builder(Activity activity, OnDateSetListener listener, int year, int month) {
            this.activity = activity;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        public Builder showMonthOnly() {
            monthOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(activity);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            // getShortMonths() has a 13th, empty entry for lunar calendars.
            monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            // A month outside 0 to 11 is clamped, for example 14 becomes 11 and -1 becomes 0.
            monthPicker.setValue(Math.max(0, Math.min(11, month)));

            final NumberPicker yearPicker = new NumberPicker(activity);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            // The year is clamped into the range, for example 2150 becomes 2099 with the default
            // range.
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));

            LinearLayout pickers = new LinearLayout(activity);
            pickers.setGravity(Gravity.CENTER);
            // A hidden picker is still created and read at OK, so the listener gets its clamped
            // start value for the part not shown.
            if (!yearOnly) {
                pickers.addView(monthPicker);
            }
            if (!monthOnly) {
                pickers.addView(yearPicker);
            }

            MonthPickerDialog dialog = new MonthPickerDialog(activity);
            dialog.setView(pickers);
            dialog.setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                }
            });
            // A null listener makes Cancel only dismiss the dialog, so onDateSet is never called.
            dialog.setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
            return dialog;
        }
    }
}
