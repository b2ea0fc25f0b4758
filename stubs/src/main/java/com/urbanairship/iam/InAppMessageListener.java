/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the in-app message
 * listener.
 */
package com.urbanairship.iam;

public interface InAppMessageListener {

    void onMessageDisplayed(String scheduleId, InAppMessage message);

    void onMessageFinished(String scheduleId, InAppMessage message, ResolutionInfo resolutionInfo);
}
