package com.lanvenix.http;

import android.util.Log;

/**
 * One read or write of the manager's cache, run on its own thread under the service's cache
 * throttle. The load that issued it can wait for it with awaitCompletion.
 */
abstract class CacheRequest {

	private final HttpManagerService service;
	private final int priority;
	volatile boolean completed = false;

	CacheRequest(HttpManagerService service, int priority) {
		this.service = service;
		this.priority = priority;
	}

	/**
	 * The cache work itself.
	 */
	protected abstract void perform(Cache cache);

	void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					service.cacheThrottle.acquire(priority);
					try {
						perform(service.cache);
					} finally {
						service.cacheThrottle.release();
					}
				} catch (InterruptedException e) {
					Log.w(HttpManagerService.LOG_TAG, "Cache request interrupted");
				} catch (RuntimeException e) {
					Log.e(HttpManagerService.LOG_TAG, "Cache request failed", e);
				} finally {
					synchronized (CacheRequest.this) {
						completed = true;
						CacheRequest.this.notifyAll();
					}
					service.cacheRequestCompleted(CacheRequest.this);
				}
			}
		}).start();
	}

	synchronized void awaitCompletion() throws InterruptedException {
		while (!completed) {
			wait();
		}
	}
}
