/*
 * Makes one SOAP call on its own thread and reports the reply to a SoapListener. The caller builds
 * the request SoapObject and passes the action, endpoint and a tag; run() wraps the object in a
 * SOAP 1.1 envelope, posts it with HttpTransportSE, and hands the reply and unchanged tag to
 * onSoapResponse. Any failure ends in one onSoapError call, on this worker thread.
 */
package com.seltaro.fitness.https;

import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapData extends Thread {

    private String methodName, soapAction, url, namespace;
    private SoapListener listener;
    private SoapObject soapParams;

    private int webServiceTag;

    public SoapData(String soapAction, String methodName, String namespace, String url, SoapObject soapParams,
                    SoapListener listener, int webServiceTag) {
        Log.e("entered", "entered");
        this.soapAction = soapAction;
        this.methodName = methodName;
        this.namespace = namespace;
        this.url = url;
        this.soapParams = soapParams;
        this.listener = listener;
        this.webServiceTag = webServiceTag;

        Log.e("soapAction", "soapAction  " + soapAction);

    }

    @Override
    public void run() {
        // Prepared so that a listener that makes a Handler or Toast on this thread does not throw.
        Looper.prepare();

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet makes ksoap2 format the envelope the way .NET ASMX services expect, with
            // parameters placed in the method's namespace.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(soapParams);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

            androidHttpTransport.call(soapAction, envelope);
            // The cast expects a complex reply; a plain value such as a single string fails with
            // ClassCastException, which the second catch reports as an error.
            SoapObject response = (SoapObject) envelope.getResponse();

            sendResponse(response, webServiceTag);
        } catch (IOException e) {
            e.printStackTrace();

            // One error per failed call; the thread then ends.
            sendError("No data found");
        } catch (Exception e) {
            e.printStackTrace();

            sendError("No data found");
        }
    }

    /**
     * With no listener the reply is only logged and the result is not delivered anywhere.
     */
    private void sendResponse(SoapObject response, int webServiceTag) {
        if (listener != null) {
            listener.onSoapResponse(response, webServiceTag);
        } else
            Log.e("response", "response" + response);
    }

    private void sendError(String errMsg) {
        if (listener != null) {
            listener.onSoapError(errMsg);
        } else
            Log.e("error", "error" + errMsg);
    }

}
