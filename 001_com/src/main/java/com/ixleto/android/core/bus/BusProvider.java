package com.ixleto.android.core.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one app-wide Otto bus that carries core.bus.events.Event. Events are posted from the main
 * thread and also from Volley parse threads, executor threads (MyTripsSyncEngineHelper) and
 * coroutine dispatchers (OktaAuth0JwtProvider), so the bus accepts any thread; each subscriber
 * runs on the posting thread and moves to the UI thread itself where it needs to (for example
 * NewBookTripFragment.onEventPosted).
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
