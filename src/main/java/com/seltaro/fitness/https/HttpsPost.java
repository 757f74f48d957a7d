/*
 * Sends one form-encoded POST over HTTPS on its own thread and reports the outcome to a listener.
 * The constructor stores the address, parameters, tag and listener; once started, run() calls
 * getInputStream to send the body, reads the reply into one string and passes it to onResponse
 * with the tag unchanged. Any failure becomes a single onError call instead, and both callbacks
 * run on this worker thread.
 */
package com.seltaro.fitness.https;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpsPost extends Thread {

    String url;
    HashMap<String, String> nvp;
    HttpsListener listener;
    int pageId = 0;
    /**
     * Static, so each construction replaces the Activity held for all instances.
     */
    private static Activity act;

    public HttpsPost(String url, HttpsListener listener, HashMap<String, String> nvp, int pageId) {
        this.url = url;
        this.listener = listener;
        // The listener must be an Activity or null; any other type throws ClassCastException here.
        // A null listener casts to null, and its replies are only logged.
        act = (Activity) listener;
        this.pageId = pageId;
        this.nvp = nvp;
        Log.e("URL", "URL" + url);
    }

    @Override
    public void run() {
        // A Looper is prepared so that a listener that makes a Handler or Toast on this thread does
        // not throw.
        Looper.prepare();
        try {
            String response = new String();
            // On failure getInputStream returns null; the InputStreamReader constructor then
            // throws NullPointerException, which the second catch reports as an error.
            InputStream is = getInputStream(url, nvp);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // readLine drops line breaks, so a two-line reply "<a>" and "</a>" arrives as
            // "<a></a>".
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            sendResponse(response, pageId);
        } catch (IOException e) {
            e.printStackTrace();
            // One error per failed request; the thread then ends.
            sendError("No data found");
        } catch (Exception e) {
            e.printStackTrace();
            sendError("No data found");
        }

    }

    private void sendResponse(String response, int pageTag) {
        if (listener != null) {
            listener.onResponse(response, pageTag);
        } else
            Log.e("response", "response" + response);
    }

    private void sendError(String errMsg) {
        if (listener != null) {
            listener.onError(errMsg);
        } else
            Log.e("error", "error" + errMsg);
    }

    // Posts the parameters form-encoded and returns the reply, or null when the request fails.
    private static InputStream getInputStream(String urlStr, HashMap<String, String> nvp) {
        try {
            URL url = new URL(urlStr);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            // Connect and read are each capped at 30 seconds; exceeding either throws and ends in
            // an error callback.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : nvp.entrySet()) {
                // Joins pairs as key=value with & between them, each side URL-encoded as UTF-8, so
                // {"q":"a b&c"} becomes q=a+b%26c. HashMap gives no fixed order, and a null key or
                // value throws in encode and fails the request.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            conn.connect();
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            return conn.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
