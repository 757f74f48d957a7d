/*
 * Holds one language choice from the service: its value, display text and selection flag, set by
 * the constructor.
 */
package com.seltaro.fitness.model;

public class TblViewGetLanguage {

    private String Value;
    private String Text;
    private String IsSelected;

    public TblViewGetLanguage(String value, String text, String isSelected) {
        Value = value;
        Text = text;
        IsSelected = isSelected;
    }

    public String getValue() {
        return Value;
    }

    public String getText() {
        return Text;
    }
}
