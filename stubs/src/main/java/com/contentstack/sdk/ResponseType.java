/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: where an answer came from.
 */
package com.contentstack.sdk;

public enum ResponseType {
    NETWORK
}
