package com.seltaro.fitness.activities.fragments;

/**
 * The card screen for the pending membership balance, opened by PendingMemberWholeDetailsFragment.
 * Its arguments are the ones PendingWholeDetailsFragment gives CardDetailsFragment for a pending
 * service balance, and the balance is paid the same way: ProcessPayment with the balance's tracking
 * number as "packageType", then the receipt ("paymentamount" and "servicemethod" are not needed for
 * that). So it is CardDetailsFragment, under its own class name, which is its back-stack tag.
 */
public class CardDetailsPendingFragment extends CardDetailsFragment {
}
