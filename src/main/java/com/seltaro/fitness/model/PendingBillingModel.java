/*
 * Serializable record for one billing entry: service type, payment frequency and date, days
 * delinquent, amount due, tracking number and total amount, all held as strings. The fields are
 * package-private, so code outside this package reaches them only through the getters and setters.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class PendingBillingModel implements Serializable {
    String Servicemethod;
    String ServiceType;
    String PaymentFrequency;
    String PaymentDate;
    /**
     * Days delinquent is text, so comparing or sorting needs a parse first; as strings, "10" sorts
     * before "9".
     */
    String DaysDelinquent;
    /**
     * AmountDue and TotalAmount are separate strings, and nothing here keeps them consistent with
     * each other.
     */
    String AmountDue;
    String TrackingNumber;
    String TotalAmount;

    /**
     * Arguments come in the order service type, frequency, payment date, days delinquent, amount
     * due, tracking number, total amount, then service method last.
     */
    public PendingBillingModel(String serviceType, String paymentFrequency, String paymentDate,
                               String daysDelinquent, String amountDue, String trackingNumber, String totalAmount, String servicemethod) {
        ServiceType = serviceType;
        PaymentFrequency = paymentFrequency;
        PaymentDate = paymentDate;
        DaysDelinquent = daysDelinquent;
        AmountDue = amountDue;
        TrackingNumber = trackingNumber;
        TotalAmount = totalAmount;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getPaymentFrequency() {
        return PaymentFrequency;
    }

    public void setPaymentFrequency(String paymentFrequency) {
        PaymentFrequency = paymentFrequency;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public String getDaysDelinquent() {
        return DaysDelinquent;
    }

    public void setDaysDelinquent(String daysDelinquent) {
        DaysDelinquent = daysDelinquent;
    }

    public String getAmountDue() {
        return AmountDue;
    }

    public void setAmountDue(String amountDue) {
        AmountDue = amountDue;
    }

    public String getTrackingNumber() {
        return TrackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        TrackingNumber = trackingNumber;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }
}
