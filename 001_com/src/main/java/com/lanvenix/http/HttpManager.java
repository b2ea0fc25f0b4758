package com.lanvenix.http;

import android.content.Context;
import android.os.Handler;

/**
 * Process-wide state of the HTTP manager: the application context its service works with, the
 * delegate that hears the service start and stop, and the conditions (bits of a mask) that loads
 * may wait for.
 */
public class HttpManager {

	/**
	 * Hears the manager service start and stop, on the main thread.
	 */
	public interface Delegate {
		void onHttpManagerServiceStart();

		void onHttpManagerServiceStop();
	}

	/**
	 * One day, in milliseconds, for when no service is running to say otherwise.
	 */
	static final long DEFAULT_CACHE_EXPIRATION_INTERVAL = 24 * 60 * 60 * 1000;

	public static Context context;
	public static Delegate delegate;

	private static long reachedConditions = 0;
	private static long unreachableConditions = 0;

	private HttpManager() {
	}

	/**
	 * How long cached answers stay fresh when a load or response names no expiry: the running
	 * service's interval, or one day.
	 */
	public static long getDefaultCacheExpirationInterval() {
		HttpManagerService service = HttpManagerService.instance;
		return service != null ? service.getDefaultExpirationInterval() : DEFAULT_CACHE_EXPIRATION_INTERVAL;
	}

	/**
	 * Marks the conditions as reached; blocked loads that now have all theirs start.
	 */
	public static void conditionReached(long condition) {
		synchronized (HttpManager.class) {
			reachedConditions |= condition;
			unreachableConditions &= ~condition;
		}
		HttpManagerService service = HttpManagerService.instance;
		if (service != null) {
			service.conditionReached(condition);
		}
	}

	/**
	 * Marks the conditions as lost; loads waiting between attempts that need them are blocked.
	 */
	public static void conditionLost(long condition) {
		synchronized (HttpManager.class) {
			reachedConditions &= ~condition;
		}
		HttpManagerService service = HttpManagerService.instance;
		if (service != null) {
			service.conditionLost(condition);
		}
	}

	/**
	 * Marks the conditions as unreachable; blocked loads that need them fail.
	 */
	public static void conditionWillNotBeReached(long condition) {
		synchronized (HttpManager.class) {
			reachedConditions &= ~condition;
			unreachableConditions |= condition;
		}
		HttpManagerService service = HttpManagerService.instance;
		if (service != null) {
			service.conditionWillNotBeReached(condition);
		}
	}

	/**
	 * A load is ready when every condition it names has been reached. A new load (firstTime) that
	 * needs a condition already known to be unreachable fails at once, its failure posted with the
	 * given handler, and is not ready.
	 */
	static boolean isRequestReady(final LoadRequest request, boolean firstTime, Handler mainThreadHandler) {
		final long missing;
		final long unreachable;
		synchronized (HttpManager.class) {
			missing = request.conditions & ~reachedConditions;
			unreachable = missing & unreachableConditions;
		}
		if (missing == 0) {
			return true;
		}
		if (firstTime && unreachable != 0) {
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					HttpManagerService service = HttpManagerService.instance;
					if (service != null) {
						service.conditionWillNotBeReached(unreachable);
					}
				}
			});
		}
		return false;
	}
}
