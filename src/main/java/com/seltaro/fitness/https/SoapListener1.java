/*
 * Declares the same success and failure callbacks as SoapListener, for a SOAP reply with its tag.
 */
package com.seltaro.fitness.https;

import org.ksoap2.serialization.SoapObject;

public interface SoapListener1 {
    public void onSoapResponse(SoapObject response, int webServiceTag);

    public void onSoapError(String errMsg);
}
