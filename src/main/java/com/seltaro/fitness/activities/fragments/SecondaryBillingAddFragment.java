package com.seltaro.fitness.activities.fragments;

import com.seltaro.fitness.https.Constants;

/** The card form for the member's secondary card (GetSavedCC's field names with "2"). */
public class SecondaryBillingAddFragment extends PrimaryBillingAddFragment {
    {
        heading = "Secondary Card";
        method = "UpdateSecondaryCC";
        tag = Constants.WS_TAG_Secondary_save;
        // The sent names become cardNumber2 and so on. The layout and fields stay the primary
        // card's.
        suffix = "2";
    }
}
