/*
 * Opens the secondary card form already filled with the saved card it receives in the extra
 * "secondarydata".
 */
package com.seltaro.fitness.activities.fragments;

import android.os.Bundle;

import com.seltaro.fitness.model.BillingModel1;

/** The secondary card form, filled with the saved card (extra "secondarydata"). */
public class SecondaryBillingEditFragment extends SecondaryBillingAddFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingModel1 m = (BillingModel1) getIntent().getSerializableExtra("secondarydata");
        // The getters end in "2" like the stored record. On save the form adds the suffix "2" to
        // each name itself, so fill only needs the values, in the order of names.
        fill(m.getFirstNameCC2(), m.getLastNameCC2(), m.getCardType2(), m.getCardNumber2(), m.getCardExpDate2(),
                m.getAddressCC2(), m.getAddress2CC2(), m.getCityCC2(), m.getStateCC2(), m.getZipCodeCC2(), m.getCountryCC2());
    }
}
