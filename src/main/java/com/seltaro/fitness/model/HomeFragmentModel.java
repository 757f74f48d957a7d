/*
 * Serializable holder for one home-screen entry: a column name, a tab flag, display text, a base
 * URL and a parameter. All five are public strings, so callers can read or write them directly or
 * through the getters and setters.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class HomeFragmentModel implements Serializable {
    /**
     * These fields are public, so code can skip the setters; the getters return whatever was last
     * written either way.
     */
    public String ColumnName;
    public String ShowTab;
    public String DisplayText;
    public String BaseURL;
    public String Param;
    int pos = 0;

    /**
     * Takes the five strings in field order and checks none of them, so null or empty values are
     * stored as given.
     */
    public HomeFragmentModel(String columnName, String showTab, String displayText, String baseURL, String param) {
        ColumnName = columnName;
        ShowTab = showTab;
        DisplayText = displayText;
        BaseURL = baseURL;
        Param = param;
        pos=0;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getShowTab() {
        return ShowTab;
    }

    public void setShowTab(String showTab) {
        ShowTab = showTab;
    }

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getBaseURL() {
        return BaseURL;
    }

    public void setBaseURL(String baseURL) {
        BaseURL = baseURL;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }



}
