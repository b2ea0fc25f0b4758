/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: a stack (API key, delivery
 * token, environment and the delivery base URL).
 */
package com.contentstack.sdk;

public class Stack {

    final String baseUrl;
    final String apiKey;
    final String deliveryToken;
    final String environment;

    Stack(String baseUrl, String apiKey, String deliveryToken, String environment) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.deliveryToken = deliveryToken;
        this.environment = environment;
    }

    public ContentType contentType(String contentTypeUid) {
        return new ContentType(this, contentTypeUid);
    }
}
