/*
 * Serializable entry for one class series offered for purchase: item id, title, and display
 * strings for the series length, capacity and price, plus a TempCatString that the constructor
 * does not set. All fields are public strings with accessors, a few of which are named with a
 * lower-case letter after get and set.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class RegisterPurchaseClassSeriesModel implements Serializable {
    public String ItemId;
    public String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Arguments run item id, title, length display, capacity display, price display.
     */
    public RegisterPurchaseClassSeriesModel(String itemId, String title, String classSeriesLengthDisplay,
                                            String classSeriesCapacityDisplay, String classSeriesPriceDisplay) {
        ItemId=itemId;
        Title=title;
        ClassSeriesLengthDisplay=classSeriesLengthDisplay;
        ClassSeriesCapacityDisplay=classSeriesCapacityDisplay;
        ClassSeriesPriceDisplay=classSeriesPriceDisplay;
        Title=title;
    }

    public String gettempCatString() {
        return TempCatString;
    }

    public void settempCatString(String tempCatString) {
        TempCatString = tempCatString;
    }

    /**
     * getitemId and setitemId read and write the public ItemId field; note the lower-case i in
     * their names when calling them.
     */
    public String getitemId() {
        return ItemId;
    }

    public void setitemId(String itemId) {
        ItemId = itemId;
    }

    public String getClassSeriesLengthDisplay() {
        return ClassSeriesLengthDisplay;
    }

    public void setClassSeriesLengthDisplay(String classSeriesLengthDisplay) {
        ClassSeriesLengthDisplay = classSeriesLengthDisplay;
    }

    public String getClassSeriesCapacityDisplay() {
        return ClassSeriesCapacityDisplay;
    }

    public void setClassSeriesCapacityDisplay(String classSeriesCapacityDisplay) {
        ClassSeriesCapacityDisplay = classSeriesCapacityDisplay;
    }

    public String getClassSeriesPriceDisplay() {
        return ClassSeriesPriceDisplay;
    }

    public void setClassSeriesPriceDisplay(String classSeriesPriceDisplay) {
        ClassSeriesPriceDisplay = classSeriesPriceDisplay;
    }

    /**
     * Starts null when an instance is built and holds a value only after settempCatString or a
     * direct write.
     */
    public String TempCatString;


    public String ClassSeriesLengthDisplay;
    public String ClassSeriesCapacityDisplay;
    public String ClassSeriesPriceDisplay;



}
