/*
 * Stand-in for the LanvoTro session-replay SDK (com.lanvotro.instrument), which no registry serves:
 * the listener told of the session and user cookie of each new session.
 */
package com.lanvotro.instrument;

public abstract class SessionCookieOnChangeListener {

    public abstract void onChange(String session, String cookie);
}
