/*
 * Serializable description of one purchasable package: its id and a display form of that id, a
 * description, display strings for price, session count and length, and a read-only flag. Every
 * value is a public String, so values are shown as given and the flag is text rather than a
 * boolean.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class PurchaseModel implements Serializable {
    public String PackagePriceDisplay;
    /**
     * Id and IdDisplay are kept apart; changing one does not update the other.
     */
    public String Id;
    public String getIsReadOnly() {
        return IsReadOnly;
    }

    public void setIsReadOnly(String isReadOnly) {
        IsReadOnly = isReadOnly;
    }

    /**
     * A string, not a boolean, so callers must compare its text; this class defines no fixed
     * values for it.
     */
    public String IsReadOnly;

    /**
     * Takes price display first and the read-only flag last: price, id, description, session
     * count, length, id display, read-only. All seven are strings, so a call with arguments out of
     * order still compiles and stores them in the wrong fields.
     */
    public PurchaseModel(String packagePriceDisplay, String id, String description, String sessionCountDisplay,
                         String packageLengthDisplay, String idDisplay, String isreadOnly) {
        PackagePriceDisplay=packagePriceDisplay;
        Id=id;
        Description=description;
        SessionCountDisplay=sessionCountDisplay;
        PackageLengthDisplay=packageLengthDisplay;
        IdDisplay=idDisplay;
        IsReadOnly=isreadOnly;
    }

    public String getPackagePriceDisplay() {
        return PackagePriceDisplay;
    }

    public void setPackagePriceDisplay(String packagePriceDisplay) {
        PackagePriceDisplay = packagePriceDisplay;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSessionCountDisplay() {
        return SessionCountDisplay;
    }

    public void setSessionCountDisplay(String sessionCountDisplay) {
        SessionCountDisplay = sessionCountDisplay;
    }

    public String getPackageLengthDisplay() {
        return PackageLengthDisplay;
    }

    public void setPackageLengthDisplay(String packageLengthDisplay) {
        PackageLengthDisplay = packageLengthDisplay;
    }

    public String getIdDisplay() {
        return IdDisplay;
    }

    public void setIdDisplay(String idDisplay) {
        IdDisplay = idDisplay;
    }

    public String Description;



    public String SessionCountDisplay;


    public String PackageLengthDisplay;

    public String IdDisplay;








}
