/*
 * Holds a second card-billing record with the same kinds of values as BillingModel, each field
 * name ending in 2 and each kept as an unchecked String. Data goes in through the constructor or
 * the setters and comes out through the getters, with no conversion in between. The fields are
 * declared among the accessors rather than at the top, and Java resolves them the same way
 * wherever they sit. Being Serializable, the object carries its field values when it is
 * serialized.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class BillingModel1 implements Serializable {

    /**
     * Like every field here it is package-private, so code in the same package can bypass the
     * setters.
     */
    String firstNameCC2 ;

    public String getFirstNameCC2() {
        return firstNameCC2;
    }

    public void setFirstNameCC2(String firstNameCC2) {
        this.firstNameCC2 = firstNameCC2;
    }

    public String getLastNameCC2() {
        return lastNameCC2;
    }

    public void setLastNameCC2(String lastNameCC2) {
        this.lastNameCC2 = lastNameCC2;
    }

    public String getCardType2() {
        return cardType2;
    }

    public void setCardType2(String cardType2) {
        this.cardType2 = cardType2;
    }

    public String getAddressCC2() {
        return addressCC2;
    }

    public void setAddressCC2(String addressCC2) {
        this.addressCC2 = addressCC2;
    }

    public String getAddress2CC2() {
        return address2CC2;
    }

    public void setAddress2CC2(String address2CC2) {
        this.address2CC2 = address2CC2;
    }

    public String getCardNumber2() {
        return cardNumber2;
    }

    public void setCardNumber2(String cardNumber2) {
        this.cardNumber2 = cardNumber2;
    }

    public String getCityCC2() {
        return cityCC2;
    }

    public void setCityCC2(String cityCC2) {
        this.cityCC2 = cityCC2;
    }

    public String getCardExpDate2() {
        return cardExpDate2;
    }

    public void setCardExpDate2(String cardExpDate2) {
        this.cardExpDate2 = cardExpDate2;
    }

    public String getStateCC2() {
        return stateCC2;
    }

    public void setStateCC2(String stateCC2) {
        this.stateCC2 = stateCC2;
    }

    public String getZipCodeCC2() {
        return zipCodeCC2;
    }

    public void setZipCodeCC2(String zipCodeCC2) {
        this.zipCodeCC2 = zipCodeCC2;
    }

    public String getCountryCC2() {
        return countryCC2;
    }

    public void setCountryCC2(String countryCC2) {
        this.countryCC2 = countryCC2;
    }

    String lastNameCC2 ;
    String cardType2 ;
    String addressCC2 ;
    String address2CC2 ;
    String cardNumber2 ;
    String cityCC2 ;
    String cardExpDate2 ;
    String stateCC2 ;
    String zipCodeCC2 ;
    String countryCC2 ;

    public String getCcLastUpdate2() {
        return ccLastUpdate2;
    }

    public void setCcLastUpdate2(String ccLastUpdate2) {
        this.ccLastUpdate2 = ccLastUpdate2;
    }

    String ccLastUpdate2;

    /**
     * The positional order here is city, expiry, state, zip, country, unlike BillingModel's city,
     * state, expiry, country, zip. Every argument is a String, so mixing up the two orders
     * compiles and silently stores values in the wrong fields. For example, following
     * BillingModel's order would put the state into cardExpDate2.
     */
    public BillingModel1(String firstNameCC2, String lastNameCC2, String cardType2, String addressCC2, String address2CC2, String cardNumber2, String cityCC2, String cardExpDate2, String stateCC2, String zipCodeCC2, String countryCC2, String ccLastUpdate2) {
        this.firstNameCC2 = firstNameCC2;
        this.lastNameCC2 = lastNameCC2;
        this.cardType2 = cardType2;
        this.addressCC2 = addressCC2;
        this.address2CC2 = address2CC2;
        this.cardNumber2 = cardNumber2;
        this.cityCC2 = cityCC2;
        this.cardExpDate2 = cardExpDate2;
        this.stateCC2 = stateCC2;
        this.zipCodeCC2 = zipCodeCC2;
        this.countryCC2 = countryCC2;
        this.ccLastUpdate2 = ccLastUpdate2;
    }
}
