/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: the entry point that makes a
 * Stack for an API key, delivery token and environment. The content delivery host is
 * https://cdn.contentstack.io unless the system property standin.contentstack.url gives another base
 * URL (the app's tests point it at the local stand-in server).
 */
package com.contentstack.sdk;

import android.content.Context;

public class Contentstack {

    static final String DEFAULT_BASE_URL = "https://cdn.contentstack.io";

    private Contentstack() {
    }

    public static Stack stack(Context context, String apiKey, String deliveryToken, String environment) throws Exception {
        if (context == null) {
            throw new Exception("Context can not be null");
        }
        if (apiKey == null || apiKey.trim().isEmpty()) {
            throw new Exception("Stack api key can not be empty");
        }
        if (deliveryToken == null || deliveryToken.trim().isEmpty()) {
            throw new Exception("Delivery token can not be empty");
        }
        if (environment == null || environment.trim().isEmpty()) {
            throw new Exception("Environment can not be empty");
        }
        String baseUrl = System.getProperty("standin.contentstack.url", DEFAULT_BASE_URL);
        return new Stack(baseUrl.replaceAll("/+$", ""), apiKey.trim(), deliveryToken.trim(), environment.trim());
    }
}
