/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: In-App Automation,
 * one per take-off, holding the in-app message manager.
 */
package com.urbanairship.automation;

import com.urbanairship.UAirship;
import com.urbanairship.iam.InAppMessageManager;

import java.util.Map;
import java.util.WeakHashMap;

public class InAppAutomation {

    private static final Map<UAirship, InAppAutomation> INSTANCES = new WeakHashMap<>();

    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();

    private InAppAutomation() {
    }

    /** The In-App Automation of the current airship; takeOff must have been called first. */
    public static InAppAutomation shared() {
        UAirship airship = UAirship.shared();
        synchronized (INSTANCES) {
            InAppAutomation automation = INSTANCES.get(airship);
            if (automation == null) {
                automation = new InAppAutomation();
                INSTANCES.put(airship, automation);
            }
            return automation;
        }
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }
}
