/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the privacy manager,
 * a set of enabled feature bits. All features start enabled (the SDK's default config); push delivery
 * in PushManager needs FEATURE_PUSH.
 */
package com.urbanairship;

public class PrivacyManager {

    public static final int FEATURE_PUSH = 1 << 2;
    static final int FEATURE_ALL = 0xFFFF;

    private volatile int enabledFeatures = FEATURE_ALL;

    PrivacyManager() {
    }

    public void enable(int... features) {
        synchronized (this) {
            for (int feature : features) {
                enabledFeatures |= feature;
            }
        }
    }

    /** True when every bit of the given features is enabled. */
    public boolean isEnabled(int feature) {
        return (enabledFeatures & feature) == feature;
    }
}
