/*
 * Holds a bank-account billing record as Strings: bank name, ABA code, account type, account name,
 * first and last name, account number and a last-update stamp. Values are set by the
 * eight-argument constructor or the setters and read back by the getters with no validation. An
 * account number or code therefore keeps any leading zeros or spaces exactly as given.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class BillingModel2 implements Serializable {

    /**
     * The fields are package-private, so code in this package can read or change them without the
     * accessors.
     */
    String bankName ;
    String bankABACode ;
    String bankAcctType ;
    String bankAcctName ;
    String bankAcctFirstName ;
    String bankAcctLastName ;
    String bankAcctNum ;
    String bankLastUpdate;

    public String getBankLastUpdate() {
        return bankLastUpdate;
    }

    public void setBankLastUpdate(String bankLastUpdate) {
        this.bankLastUpdate = bankLastUpdate;
    }


    public String getBankAcctNum() {
        return bankAcctNum;
    }

    public void setBankAcctNum(String bankAcctNum) {
        this.bankAcctNum = bankAcctNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankABACode() {
        return bankABACode;
    }

    public void setBankABACode(String bankABACode) {
        this.bankABACode = bankABACode;
    }

    public String getBankAcctType() {
        return bankAcctType;
    }

    public void setBankAcctType(String bankAcctType) {
        this.bankAcctType = bankAcctType;
    }

    public String getBankAcctName() {
        return bankAcctName;
    }

    public void setBankAcctName(String bankAcctName) {
        this.bankAcctName = bankAcctName;
    }

    public String getBankAcctFirstName() {
        return bankAcctFirstName;
    }

    public void setBankAcctFirstName(String bankAcctFirstName) {
        this.bankAcctFirstName = bankAcctFirstName;
    }

    public String getBankAcctLastName() {
        return bankAcctLastName;
    }

    public void setBankAcctLastName(String bankAcctLastName) {
        this.bankAcctLastName = bankAcctLastName;
    }

    /**
     * The arguments are positional Strings, with the account number seventh and the update stamp
     * last. A swapped pair would compile without error.
     */
    public BillingModel2(String bankName, String bankABACode, String bankAcctType, String bankAcctName, String bankAcctFirstName, String bankAcctLastName, String bankAcctNum , String bankLastUpdate) {
        this.bankName = bankName;
        this.bankABACode = bankABACode;
        this.bankAcctType = bankAcctType;
        this.bankAcctName = bankAcctName;
        this.bankAcctFirstName = bankAcctFirstName;
        this.bankAcctLastName = bankAcctLastName;
        this.bankAcctNum = bankAcctNum;
        this.bankLastUpdate = bankLastUpdate;
    }
}
