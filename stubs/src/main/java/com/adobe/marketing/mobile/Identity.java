/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: the Identity extension,
 * of which the app only registers the extension.
 */
package com.adobe.marketing.mobile;

public class Identity {

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
