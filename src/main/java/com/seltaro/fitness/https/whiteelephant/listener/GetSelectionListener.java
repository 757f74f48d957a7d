/*
 * Callback through which both picker dialogs return the tapped option's text.
 */
package com.seltaro.fitness.https.whiteelephant.listener;

public interface GetSelectionListener {

    void getValue(String selection);
}
