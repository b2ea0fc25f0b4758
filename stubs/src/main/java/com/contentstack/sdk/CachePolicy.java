/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: the cache policy (the app asks
 * for network only; the stand-in keeps no cache).
 */
package com.contentstack.sdk;

public enum CachePolicy {
    NETWORK_ONLY
}
