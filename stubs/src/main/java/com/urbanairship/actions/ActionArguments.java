/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the arguments an
 * action runs with (situation, value, and the push that named it).
 */
package com.urbanairship.actions;

import com.urbanairship.push.PushMessage;

public class ActionArguments {

    public static final int SITUATION_MANUAL_INVOCATION = 0;
    public static final int SITUATION_PUSH_RECEIVED = 1;
    public static final int SITUATION_PUSH_OPENED = 2;

    private final int situation;
    private final String value;
    private final PushMessage pushMessage;

    public ActionArguments(int situation, String value, PushMessage pushMessage) {
        this.situation = situation;
        this.value = value;
        this.pushMessage = pushMessage;
    }

    public int getSituation() {
        return situation;
    }

    /** The action's value from the push payload, as text. */
    public String getValue() {
        return value;
    }

    /** The push that named the action, or null. */
    public PushMessage getPushMessage() {
        return pushMessage;
    }
}
