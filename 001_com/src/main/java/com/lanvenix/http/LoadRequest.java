package com.lanvenix.http;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import yeti.vm.IDataType;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;
import yeti.vm.data.YetiProperty;

/**
 * One load run by HttpManagerService on its own thread: a GET of a URL (or a WebService call),
 * shared by every listener that asked for the same request id. It consults the cache as its
 * CacheMode says, retries network failures and server errors (5xx) as its retry strategy says,
 * converts the data, stores it in the cache, and tells each listener (and its group) on the main
 * thread.
 * <p>
 * A load waiting between attempts can be blocked when a condition it needs is lost; its thread
 * then ends, and the service starts it again, from the next attempt, once the condition is
 * reached. The service's script sees the load as "request" and may change its priority (higher
 * is served first by the throttles) and its strategy.
 */
public class LoadRequest extends ObjectValue implements Runnable {

	private static final ObjectDataType TYPE = new ObjectDataType(LoadRequest.class, null);

	private static final int NEW = 0;
	private static final int RUNNING = 1;
	private static final int WAITING = 2;
	private static final int BLOCKED = 3;
	private static final int DONE = 4;

	@YetiProperty(writeable = false) public final String url;
	@YetiProperty(name = "id", writeable = false) public final String requestId;
	@YetiProperty public int priority = 0;
	/**
	 * Null until a script sets one; then it replaces the listeners' strategies.
	 */
	@YetiProperty public RetryStrategy strategy = null;

	final CacheMode cacheMode;
	final long cacheExpirationInterval;
	final long conditions;
	final ServiceProvider serviceProvider;
	final IDataConverter<?> converter;
	final WebService service;

	private static final class Delegate {
		final ILoadRequestListener listener;
		final ILoadGroup group;
		final RetryStrategy strategy;
		final String lockId;

		Delegate(ILoadRequestListener listener, ILoadGroup group, RetryStrategy strategy, String lockId) {
			this.listener = listener;
			this.group = group;
			this.strategy = strategy;
			this.lockId = lockId;
		}
	}

	private final List<Delegate> delegates = new ArrayList<Delegate>();
	private final long createdAt = System.currentTimeMillis();
	private int state = NEW;
	private int retries = 0;
	private boolean configured = false;
	private boolean cacheChecked = false;
	private Data cachedData = null;
	private HttpUriRequest currentRequest = null;

	LoadRequest(String url, String requestId, CacheMode cacheMode, long cacheExpirationInterval, long conditions,
			ServiceProvider serviceProvider, IDataConverter<?> converter) {
		this.url = url;
		this.requestId = requestId;
		this.cacheMode = cacheMode;
		this.cacheExpirationInterval = cacheExpirationInterval;
		this.conditions = conditions;
		this.serviceProvider = serviceProvider;
		this.converter = converter;
		this.service = null;
	}

	/**
	 * A web service call: never cached, and the service is its only listener.
	 */
	LoadRequest(WebService service) {
		this.url = null;
		this.requestId = service.getRequestId();
		this.cacheMode = CacheMode.NETWORK_ONLY;
		this.cacheExpirationInterval = 0;
		this.conditions = 0;
		this.serviceProvider = ServiceProvider.getServiceProviderByRequestId(requestId);
		this.converter = service.getConverter();
		this.service = service;
		delegates.add(new Delegate(service, null, null, null));
	}

	@Override
	public IDataType getType() {
		return TYPE;
	}

	// ------------------------------------------------------------------
	// Listeners
	// ------------------------------------------------------------------

	/**
	 * False once the load has finished; the caller then starts a new one.
	 */
	synchronized boolean add(ILoadRequestListener listener, final ILoadGroup group, RetryStrategy retryStrategy, String lockId) {
		if (state == DONE) {
			return false;
		}
		delegates.add(new Delegate(listener, group, retryStrategy, lockId));
		if (group != null) {
			post(new Runnable() {
				@Override
				public void run() {
					group.requestAdded(requestId);
				}
			});
		}
		return true;
	}

	synchronized boolean hasListener(ILoadRequestListener listener) {
		for (Delegate d : delegates) {
			if (d.listener == listener) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detaches the listener (its groups hear the load end unsuccessfully). True when no listener
	 * is left.
	 */
	synchronized boolean remove(ILoadRequestListener listener) {
		for (int i = delegates.size() - 1; i >= 0; i--) {
			final Delegate d = delegates.get(i);
			if (d.listener == listener) {
				delegates.remove(i);
				if (d.group != null) {
					post(new Runnable() {
						@Override
						public void run() {
							d.group.requestFinished(requestId, false);
						}
					});
				}
			}
		}
		return delegates.isEmpty();
	}

	// ------------------------------------------------------------------
	// Queue control (called by the service)
	// ------------------------------------------------------------------

	/**
	 * Only a load waiting between attempts can be blocked; true when it was.
	 */
	synchronized boolean block() {
		if (state == WAITING) {
			state = BLOCKED;
			notifyAll();
			return true;
		}
		return false;
	}

	/**
	 * True when the strategy's request timeout has passed since the load was created and it has
	 * not finished.
	 */
	synchronized boolean hasTimedOut() {
		if (state == DONE) {
			return false;
		}
		long timeout = getStrategy().requestTimeout;
		return timeout > 0 && System.currentTimeMillis() - createdAt > timeout;
	}

	void cancel() {
		cancel(new Error(Error.HTTP_MANAGER_DOMAIN, Error.TIMED_OUT, "Request timed out: " + requestId));
	}

	/**
	 * Ends the load (aborting a call in progress) and tells the remaining listeners the error, which
	 * is null for a plain cancellation.
	 */
	void cancel(Error error) {
		List<Delegate> toNotify;
		HttpUriRequest running;
		synchronized (this) {
			if (state == DONE) {
				return;
			}
			state = DONE;
			toNotify = new ArrayList<Delegate>(delegates);
			delegates.clear();
			running = currentRequest;
			notifyAll();
		}
		if (running != null) {
			running.abort();
		}
		notifyListeners(toNotify, false, null, error);
	}

	// ------------------------------------------------------------------
	// The load
	// ------------------------------------------------------------------

	@Override
	public void run() {
		final HttpManagerService svc = HttpManagerService.instance;
		if (svc == null) {
			return;
		}
		synchronized (this) {
			if (state == DONE) {
				return;
			}
			state = RUNNING;
		}
		try {
			if (!configured) {
				configured = true;
				// A faulty script leaves the load as it was rather than failing it.
				try {
					svc.configure(this);
				} catch (RuntimeException e) {
					Log.e(HttpManagerService.LOG_TAG, "Script failed for " + requestId, e);
				}
			}

			if (!cacheChecked) {
				cacheChecked = true;
				if (cacheMode != CacheMode.NETWORK_ONLY) {
					cachedData = readCache(svc);
				}
				if (cachedData != null && (cacheMode == CacheMode.CACHE_ONLY
						|| (cacheMode == CacheMode.CACHE_ELSE_NETWORK && !cachedData.isExpired()))) {
					deliver(svc, cachedData);
					return;
				}
				if (cacheMode == CacheMode.CACHE_ONLY) {
					finish(svc, false, null, new Error(Error.HTTP_MANAGER_DOMAIN, Error.NOT_CACHED, "Not in the cache: " + requestId));
					return;
				}
			}

			for (;;) {
				final RetryStrategy s = getStrategy();
				Error failure;
				boolean retryable;
				try {
					Data data;
					svc.networkThrottle.acquire(priority);
					try {
						HttpUriRequest request = service != null ? service.buildRequest() : new HttpGet(url);
						synchronized (this) {
							if (state == DONE) {
								return;
							}
							currentRequest = request;
						}
						HttpResponse response = svc.getHttpClientForInactivityTimeout(s.inactivityTimeout).execute(request, svc.httpContext);
						data = new Data(request.getURI().toString(), response, svc.cookieStore);
					} finally {
						svc.networkThrottle.release();
						synchronized (this) {
							currentRequest = null;
						}
					}
					long status = data.getStatusCode();
					if (status >= 200 && status <= 299) {
						svc.registerSuccessfulLoad();
						deliver(svc, data);
						return;
					}
					failure = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.HTTP_STATUS, "HTTP status " + status + " for " + requestId);
					retryable = status >= 500;
				} catch (IOException e) {
					failure = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.NETWORK_FAILURE, "Network failure: " + e.getMessage(), e);
					retryable = true;
				} catch (InterruptedException e) {
					throw e;
				} catch (Exception e) {
					failure = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.NETWORK_FAILURE, "Invalid request: " + e.getMessage(), e);
					retryable = false;
				}

				if (retryable && retries < s.maxRetries) {
					retries++;
					Log.i(HttpManagerService.LOG_TAG, "Retry " + retries + " of " + requestId + ": " + failure);
					if (!waitBeforeRetry(s.getDelay(retries))) {
						// Blocked (the service starts it again later) or cancelled.
						return;
					}
					continue;
				}

				// Out of attempts: cached data, even stale, beats a failure.
				if (cachedData != null) {
					deliver(svc, cachedData);
				} else {
					finish(svc, false, null, failure);
				}
				return;
			}
		} catch (InterruptedException e) {
			finish(svc, false, null, new Error(Error.HTTP_MANAGER_DOMAIN, Error.TIMED_OUT, "Interrupted: " + requestId, e));
		}
	}

	private RetryStrategy getStrategy() {
		if (strategy != null) {
			return strategy;
		}
		synchronized (this) {
			for (Delegate d : delegates) {
				if (d.strategy != null) {
					return d.strategy;
				}
			}
		}
		return serviceProvider != null ? serviceProvider.getDefaultRetryStrategy() : RetryStrategy.getDefaultStrategy();
	}

	/**
	 * False when the load was blocked or cancelled during the wait.
	 */
	private synchronized boolean waitBeforeRetry(long delay) throws InterruptedException {
		if (state == DONE) {
			return false;
		}
		state = WAITING;
		final long end = System.currentTimeMillis() + delay;
		long remaining = delay;
		while (state == WAITING && remaining > 0) {
			wait(remaining);
			remaining = end - System.currentTimeMillis();
		}
		if (state == WAITING) {
			state = RUNNING;
			return true;
		}
		return false;
	}

	private Data readCache(HttpManagerService svc) throws InterruptedException {
		final Data[] found = new Data[1];
		CacheRequest read = new CacheRequest(svc, priority) {
			@Override
			protected void perform(Cache cache) {
				found[0] = cache.read(requestId);
			}
		};
		svc.execute(read);
		read.awaitCompletion();
		return found[0];
	}

	private void writeCache(HttpManagerService svc, final Data data) {
		String lock = null;
		synchronized (this) {
			for (Delegate d : delegates) {
				if (d.lockId != null) {
					lock = d.lockId;
					break;
				}
			}
		}
		final String lockId = lock;
		final long expires = System.currentTimeMillis() + cacheExpirationInterval;
		svc.execute(new CacheRequest(svc, priority) {
			@Override
			protected void perform(Cache cache) {
				cache.write(requestId, data, expires, lockId);
			}
		});
	}

	/**
	 * Converts the data under the converter throttle; network data is then stored in the cache
	 * (unless the mode is NETWORK_ONLY).
	 */
	private void deliver(HttpManagerService svc, Data data) throws InterruptedException {
		Object result;
		svc.converterThrottle.acquire(priority);
		try {
			result = converter.convert(data);
		} catch (Exception e) {
			finish(svc, false, null, new Error(Error.HTTP_GET_TASK_DOMAIN, Error.CONVERSION_FAILURE,
					"Could not convert " + requestId + ": " + e.getMessage(), e));
			return;
		} finally {
			svc.converterThrottle.release();
		}
		if (!data.isFromCache() && cacheMode != CacheMode.NETWORK_ONLY) {
			writeCache(svc, data);
		}
		finish(svc, true, result, null);
	}

	/**
	 * The service forgets the load first, so no listener can join after the last ones are told.
	 */
	private void finish(HttpManagerService svc, boolean succeeded, Object result, Error error) {
		svc.requestExecutionCompleted(this);
		List<Delegate> toNotify;
		synchronized (this) {
			if (state == DONE) {
				return;
			}
			state = DONE;
			toNotify = new ArrayList<Delegate>(delegates);
			delegates.clear();
			notifyAll();
		}
		notifyListeners(toNotify, succeeded, result, error);
	}

	private void notifyListeners(final List<Delegate> toNotify, final boolean succeeded, final Object result, final Error error) {
		post(new Runnable() {
			@Override
			public void run() {
				for (Delegate d : toNotify) {
					try {
						if (succeeded) {
							d.listener.requestCompleted(requestId, result);
						} else {
							d.listener.requestFailed(requestId, error);
						}
						if (d.group != null) {
							d.group.requestFinished(requestId, succeeded);
						}
					} catch (Throwable t) {
						Log.e("HttpManager", "Caught exception while executing a callback: " + t.toString(), t);
					}
				}
			}
		});
	}

	private static void post(Runnable callback) {
		HttpManagerService svc = HttpManagerService.instance;
		if (svc != null) {
			svc.mainThreadHandler.post(callback);
		}
	}

	@Override
	public String toString() {
		return "LoadRequest " + requestId;
	}
}
