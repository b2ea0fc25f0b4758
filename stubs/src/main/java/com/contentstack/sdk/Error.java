/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: an error answer of the
 * Content Delivery API (its error_message) or a failed request.
 */
package com.contentstack.sdk;

public class Error {

    private final String errorMessage;

    Error(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
