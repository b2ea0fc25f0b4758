/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: the Lifecycle extension;
 * MobileCore.lifecycleStart/lifecyclePause need it registered.
 */
package com.adobe.marketing.mobile;

public class Lifecycle {

    static final String NAME = "Lifecycle";

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension(NAME);
    }
}
