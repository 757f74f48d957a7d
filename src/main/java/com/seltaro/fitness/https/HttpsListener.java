/*
 * Receives HttpsPost's reply body with its tag, or an error text.
 */
package com.seltaro.fitness.https;

/**
 * Network listener
 *
 */

public interface HttpsListener {

    public void onResponse(String result, int pageTag);

    public void onError(String errMsg);
}
