/*
 * Holds one card-billing record as plain String values: cardholder name, card type and number, a
 * two-line address, city, state, country, zip, expiry date and a last-update stamp. Values come in
 * through the all-arguments constructor or the setters and go out through the getters. Nothing is
 * checked, trimmed or parsed, so formats such as the expiry date stay exactly as the caller passed
 * them. The class is Serializable, so the values of its non-transient fields are written out with
 * an instance.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class BillingModel implements Serializable {
    /**
     * The fields are package-private, so other classes in this package can read or assign them
     * directly without going through the accessors.
     */
    String firstNameCC ;
    String lastNameCC ;
    String cardType ;
    String addressCC ;
    String address2CC ;
    String cardNumber ;
    String cityCC ;
    String stateCC ;
    String cardExpDate ;
    String countryCC ;
    String zipCodeCC ;
    String IsError;
    String ccLastUpdate;

    public String getFirstNameCC() {
        return firstNameCC;
    }

    public void setFirstNameCC(String firstNameCC) {
        this.firstNameCC = firstNameCC;
    }

    public String getLastNameCC() {
        return lastNameCC;
    }

    public void setLastNameCC(String lastNameCC) {
        this.lastNameCC = lastNameCC;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAddressCC() {
        return addressCC;
    }

    public void setAddressCC(String addressCC) {
        this.addressCC = addressCC;
    }

    public String getAddress2CC() {
        return address2CC;
    }

    public void setAddress2CC(String address2CC) {
        this.address2CC = address2CC;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCityCC() {
        return cityCC;
    }

    public void setCityCC(String cityCC) {
        this.cityCC = cityCC;
    }

    public String getStateCC() {
        return stateCC;
    }

    public void setStateCC(String stateCC) {
        this.stateCC = stateCC;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public String getCountryCC() {
        return countryCC;
    }

    public void setCountryCC(String countryCC) {
        this.countryCC = countryCC;
    }

    public String getZipCodeCC() {
        return zipCodeCC;
    }

    public void setZipCodeCC(String zipCodeCC) {
        this.zipCodeCC = zipCodeCC;
    }

    /**
     * This is the only constructor, and it takes all twelve values by position. Every parameter is
     * a String, so swapping two arguments still compiles. Keep calls in this order: city, state,
     * expiry, country, zip. That order differs from BillingModel1. Any argument may be null.
     */
    public BillingModel(String firstNameCC, String lastNameCC, String cardType, String addressCC, String address2CC, String cardNumber, String cityCC, String stateCC, String cardExpDate, String countryCC, String zipCodeCC, String ccLastUpdate) {
        this.firstNameCC = firstNameCC;
        this.lastNameCC = lastNameCC;
        this.cardType = cardType;
        this.addressCC = addressCC;
        this.address2CC = address2CC;
        this.cardNumber = cardNumber;
        this.cityCC = cityCC;
        this.stateCC = stateCC;
        this.cardExpDate = cardExpDate;
        this.countryCC = countryCC;
        this.zipCodeCC = zipCodeCC;
        this.ccLastUpdate = ccLastUpdate;
    }

    public String getCcLastUpdate() {
        return ccLastUpdate;
    }

    public void setCcLastUpdate(String ccLastUpdate) {
        this.ccLastUpdate = ccLastUpdate;
    }
}
