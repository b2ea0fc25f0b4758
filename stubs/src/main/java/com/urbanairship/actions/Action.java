/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the base class of
 * actions kept in the ActionRegistry and run by PushManager for the actions a push names.
 */
package com.urbanairship.actions;

public abstract class Action {

    public abstract void perform(ActionArguments arguments);
}
