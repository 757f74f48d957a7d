/*
 * Holds one line of a payment listing: item name, image URL, package id, description, quantity,
 * cost, a discount total and an amount due today. Every value, amounts included, is a String, so
 * any arithmetic on them needs parsing by the caller. Unlike most model classes here, it is not
 * Serializable.
 */
package com.seltaro.fitness.model;

public class PayAllItems {
    private String Item;
    private String ImageURL;
    private String PackageId;
    private String Description;
    private String Quantity;
    private String Cost;

    public String getDiscountTotal() {
        return DiscountTotal;
    }

    public void setDiscountTotal(String discountTotal) {
        DiscountTotal = discountTotal;
    }

    /**
     * Stored as text exactly as given; no rounding or number format is applied here.
     */
    private String DiscountTotal;

    public String getAmountDueToday() {
        return AmountDueToday;
    }

    public void setAmountDueToday(String amountDueToday) {
        AmountDueToday = amountDueToday;
    }

    private String AmountDueToday;

    /**
     * Takes eight strings in the order item, image URL, package id, description, quantity, cost,
     * discount total, amount due today. Because all share one type, a misordered call still
     * compiles and puts values in the wrong fields.
     */
    public PayAllItems(String item, String imageURL, String packageId, String description,
                       String quantity, String cost, String discountTotal, String amountDueToday) {
        Item = item;
        ImageURL=imageURL;
        PackageId = packageId;
        Description = description;
        Quantity = quantity;
        Cost = cost;
        DiscountTotal = discountTotal;
        AmountDueToday = amountDueToday;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }
    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }


}
