/*
 * Declares a one-method callback that delivers a result as a JSON string.
 */
package com.seltaro.fitness;

public interface CallbackAPI {

    void mCallback(String jsonString);
}
