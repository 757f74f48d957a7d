/*
 * Turns the card form into the bank account form by replacing its layout, heading, SOAP method,
 * tag, property names and field ids in an instance initializer. That initializer runs after the
 * parent's field initializers and before onCreate reads them.
 */
package com.seltaro.fitness.activities.fragments;

import com.seltaro.fitness.https.Constants;

import strength.fitness.R;

/** The saved-billing form for the member's bank account (GetSavedCC's bank field names). */
public class BankAddFragment extends PrimaryBillingAddFragment {
    {
        layout = R.layout.billing_bank_form;
        heading = "Bank Account";
        method = "UpdateBankInfo";
        tag = Constants.WS_TAG_Bank_save;
        names = new String[]{"bankName", "bankABACode", "bankAcctType", "bankAcctName",
                "bankAcctFirstName", "bankAcctLastName", "bankAcctNum"};
        ids = new int[]{R.id.bank_name, R.id.aba_code, R.id.account_type, R.id.account_name,
                R.id.first_name, R.id.last_name, R.id.account_number};
        // Positions 0, 1 and 6 are bankName, bankABACode and bankAcctNum. None of these names
        // matches the card number or expiry, so every field is sent as typed.
        required = new int[]{0, 1, 6};
    }
}
