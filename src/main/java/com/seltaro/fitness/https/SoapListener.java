package com.seltaro.fitness.https;

import org.ksoap2.serialization.SoapObject;

public interface SoapListener {
    /**
     * Runs on the SoapData worker thread. webServiceTag is the tag given to SoapData.
     */
    public void onSoapResponse(SoapObject response, int webServiceTag);

    /**
     * Runs on the worker thread and fires once for a failed call.
     */
    public void onSoapError(String errMsg);
}
