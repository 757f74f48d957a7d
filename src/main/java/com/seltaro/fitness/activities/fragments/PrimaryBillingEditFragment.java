/*
 * Opens the primary card form already filled with the saved card it receives in the extra
 * "primarydata".
 */
package com.seltaro.fitness.activities.fragments;

import android.os.Bundle;

import com.seltaro.fitness.model.BillingModel;

/** The primary card form, filled with the saved card (extra "primarydata"). */
public class PrimaryBillingEditFragment extends PrimaryBillingAddFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingModel m = (BillingModel) getIntent().getSerializableExtra("primarydata");
        // The eleven values follow the order of names and ids, from first name to country. fill
        // sets field i from value i, and "NODATA" or null leaves that field empty.
        fill(m.getFirstNameCC(), m.getLastNameCC(), m.getCardType(), m.getCardNumber(), m.getCardExpDate(),
                m.getAddressCC(), m.getAddress2CC(), m.getCityCC(), m.getStateCC(), m.getZipCodeCC(), m.getCountryCC());
    }
}
