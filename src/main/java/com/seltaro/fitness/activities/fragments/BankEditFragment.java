/*
 * Opens the bank form already filled with the saved account it receives in the extra "bankdata".
 */
package com.seltaro.fitness.activities.fragments;

import android.os.Bundle;

import com.seltaro.fitness.model.BillingModel2;

/** The bank account form, filled with the saved account (extra "bankdata"). */
public class BankEditFragment extends BankAddFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingModel2 m = (BillingModel2) getIntent().getSerializableExtra("bankdata");
        // fill sets fields by position, so these values must stay in the order of the parent's
        // names array. A value of "NODATA" or null shows as an empty field.
        fill(m.getBankName(), m.getBankABACode(), m.getBankAcctType(), m.getBankAcctName(),
                m.getBankAcctFirstName(), m.getBankAcctLastName(), m.getBankAcctNum());
    }
}
