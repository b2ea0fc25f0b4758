/*
 * Stand-in for the Omniture AppMeasurement SDK for Android, which no registry serves: the
 * tracking object with its public variables and track(). track() builds the image request the
 * library sends to the tracking server (report suite = account; page name, channel, events, products,
 * purchase id, state, zip, props as cN, eVars as vN, visitor id and namespace). There is no network
 * here, so the request waits in the library's offline queue, which getQueuedRequests shows.
 */
package com.omniture;

import android.app.Application;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurement {

    private static final String TAG = "AppMeasurement";
    private static final List<String> QUEUE = Collections.synchronizedList(new ArrayList<>());

    public String visitorID;
    public String account;
    public String dc;
    public String trackingServer;
    public String trackingServerSecure;
    public String visitorNamespace;
    public String pageName;
    public String channel;
    public String events;
    public String products;
    public String purchaseID;
    public String state;
    public String zip;
    public String prop2;
    public String prop3;
    public String eVar3;
    public String eVar4;
    public String eVar5;
    public String eVar6;
    public String eVar7;
    public String eVar8;
    public String eVar9;
    public String eVar10;
    public String eVar11;
    public String eVar12;
    public String eVar13;
    public String eVar16;
    public String eVar36;
    public String eVar45;
    public String eVar46;
    public String eVar47;
    public String eVar49;
    public String eVar57;
    public boolean ssl;
    public boolean debugTracking;

    public AppMeasurement(Application application) {
    }

    /** Tracks a page view with the variables set on this object. */
    public void track() {
        String server = ssl && trackingServerSecure != null ? trackingServerSecure : trackingServer;
        if (account == null || server == null) {
            Log.w(TAG, "Not tracked: account and tracking server must be set");
            return;
        }
        Map<String, String> variables = new LinkedHashMap<>();
        variables.put("AQB", "1");
        variables.put("ndh", "1");
        variables.put("vid", visitorID);
        variables.put("ns", visitorNamespace);
        variables.put("pageName", pageName);
        variables.put("ch", channel);
        variables.put("events", events);
        variables.put("products", products);
        variables.put("purchaseID", purchaseID);
        variables.put("state", state);
        variables.put("zip", zip);
        variables.put("c2", prop2);
        variables.put("c3", prop3);
        variables.put("v3", eVar3);
        variables.put("v4", eVar4);
        variables.put("v5", eVar5);
        variables.put("v6", eVar6);
        variables.put("v7", eVar7);
        variables.put("v8", eVar8);
        variables.put("v9", eVar9);
        variables.put("v10", eVar10);
        variables.put("v11", eVar11);
        variables.put("v12", eVar12);
        variables.put("v13", eVar13);
        variables.put("v16", eVar16);
        variables.put("v36", eVar36);
        variables.put("v45", eVar45);
        variables.put("v46", eVar46);
        variables.put("v47", eVar47);
        variables.put("v49", eVar49);
        variables.put("v57", eVar57);
        variables.put("AQE", "1");

        StringBuilder request = new StringBuilder(ssl ? "https://" : "http://")
                .append(server).append("/b/ss/").append(account).append("/0/AND/s")
                .append(System.currentTimeMillis()).append('?');
        boolean first = true;
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            if (variable.getValue() == null || variable.getValue().isEmpty()) {
                continue;
            }
            if (!first) {
                request.append('&');
            }
            first = false;
            request.append(variable.getKey()).append('=').append(encode(variable.getValue()));
        }
        if (debugTracking) {
            Log.d(TAG, "Request: " + request);
        }
        QUEUE.add(request.toString());
    }

    /** The requests tracked so far, oldest first. */
    public static List<String> getQueuedRequests() {
        synchronized (QUEUE) {
            return new ArrayList<>(QUEUE);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
