/*
 * Stand-in for the LanvoTro session-replay SDK (com.lanvotro.instrument), which no registry serves.
 * It keeps the SDK's state: initialize gives a Builder, start runs a session (a new session cookie;
 * the user cookie stays for the process), pause and resume switch between PAUSED and RUNNING, and the
 * replay flag is kept. Session-cookie listeners hear each new session (and the current one when they
 * are added while it runs); the critical-error listener hears a start that cannot run (no
 * subscription or app key). The SDK uploads sessions to its servers; there is no network here.
 */
package com.lanvotro.instrument;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanvoTro {

    public enum State {
        UNINITIALIZED,
        INITIALIZED,
        RUNNING,
        PAUSED
    }

    public interface CriticalErrorListener {
        void onCriticalError(String error);
    }

    private static final List<SessionCookieOnChangeListener> COOKIE_LISTENERS = new CopyOnWriteArrayList<>();

    private static volatile State state = State.UNINITIALIZED;
    private static volatile boolean replay = true;
    private static volatile CriticalErrorListener criticalErrorListener;
    private static volatile String sessionCookie;
    private static volatile String userCookie;
    private static volatile int pageCount;

    private LanvoTro() {
    }

    public static Builder initialize(String subscription, String uid, Application application) {
        return new Builder(subscription, uid);
    }

    public static Builder initialize(String subscription, String uid, Activity activity) {
        return new Builder(subscription, uid);
    }

    public static State getCurrentState() {
        return state;
    }

    public static void enableReplay(boolean enabled) {
        replay = enabled;
    }

    public static boolean getReplay() {
        return replay;
    }

    public static synchronized void pause() {
        if (state == State.RUNNING) {
            state = State.PAUSED;
        }
    }

    public static synchronized void resume() {
        if (state == State.PAUSED) {
            state = State.RUNNING;
        }
    }

    /** Marks the start of a new page in the running session. */
    public static synchronized void sendPage() {
        if (state == State.RUNNING) {
            pageCount++;
        }
    }

    public static void setCriticalErrorListener(CriticalErrorListener listener) {
        criticalErrorListener = listener;
    }

    public static void addSessionCookieOnChangeListener(SessionCookieOnChangeListener listener) {
        COOKIE_LISTENERS.add(listener);
        String session = sessionCookie;
        if (session != null && state == State.RUNNING) {
            listener.onChange(session, userCookie);
        }
    }

    public static class Builder {
        private final String subscription;
        private final String uid;

        Builder(String subscription, String uid) {
            this.subscription = subscription;
            this.uid = uid;
            synchronized (LanvoTro.class) {
                if (state == State.UNINITIALIZED) {
                    state = State.INITIALIZED;
                }
            }
        }

        /** Starts a new session unless one is running. */
        public void start() {
            if (subscription == null || subscription.isEmpty() || uid == null || uid.isEmpty()) {
                CriticalErrorListener listener = criticalErrorListener;
                if (listener != null) {
                    listener.onCriticalError("Cannot start: subscription and app key are required");
                }
                return;
            }
            String session;
            synchronized (LanvoTro.class) {
                if (state == State.RUNNING) {
                    return;
                }
                state = State.RUNNING;
                pageCount = 0;
                if (userCookie == null) {
                    userCookie = UUID.randomUUID().toString().replace("-", "");
                }
                sessionCookie = UUID.randomUUID().toString().replace("-", "");
                session = sessionCookie;
            }
            for (SessionCookieOnChangeListener listener : COOKIE_LISTENERS) {
                listener.onChange(session, userCookie);
            }
        }
    }
}
