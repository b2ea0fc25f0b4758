/*
 * Runs an Android service that accepts HTTP load requests, merges requests that share an id, and
 * runs each one on its own thread once its conditions allow. loadUrl and executeWebService
 * register requests in requestById and newQueue under lock and wake the manager thread. The
 * manager thread in run() first waits for startUpCompleted, then sets up cookies, the shared
 * connection manager and the deferred cache requests. It then loops: it starts ready requests,
 * parks the others in blockedQueue and times requests out. It stops the service once terminate is
 * set and everything has been idle for shutdownDelay. Condition callbacks move requests between
 * blocked, running and cancelled, and a script run against a RootContext can configure each
 * request.
 */
package com.lanvenix.http;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanvenix.http.util.Shared;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import yeti.parser.ParserException;
import yeti.util.KitchenSink;
import yeti.vm.IDataType;
import yeti.vm.IValue;
import yeti.vm.RootContext;
import yeti.vm.Script;
import yeti.vm.VMException;
import yeti.vm.YetiThread;
import yeti.vm.data.NumberValue;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.StaticMethodValue;

/******************************************************************************
 * HttpManagerService
 ******************************************************************************/
public class HttpManagerService extends Service implements Runnable, IValue {
    /**************************************************************************
     * Constants
     **************************************************************************/
	public static final String LOG_TAG = "HttpManagerService";
	
	public static final String LOG_TAG_DEBUG = LOG_TAG;
    private final static boolean debugSync = false;
	
	/**
	 * Idle time in milliseconds (5 * 1000 = 5000) that run() needs since lastActivity, with
	 * terminate set and nothing pending, before it ends the manager thread.
	 */
	static long shutdownDelay = 5 * 1000;
    
	/**************************************************************************
     * Static state
     **************************************************************************/
	// Allows other components to make calls to this service without binding to it
	static HttpManagerService instance = null;
	
	/**
	 * Incremented each time onCreate or onStartCommand creates a manager thread. The stop runnable
	 * posted by run() compares it with terminatingManagerThreadSequenceNo, so a stop meant for an
	 * old thread cannot stop a newer one.
	 */
	private static int managerThreadSequenceNo = 0;
	
	/**************************************************************************
     * Instance state
     **************************************************************************/
	final Handler mainThreadHandler = new Handler();
	
	/**
	 * Created anew at the start of every run() of the manager thread and closed when that thread
	 * exits. It is purged at most once per instance, through registerSuccessfulLoad.
	 */
	Cache cache;
    
    /**
     * Three separate throttles for network, cache and converter work, each created in onCreate
     * with fixed constructor arguments.
     */
    PrioritizingSemaphore networkThrottle;
    PrioritizingSemaphore cacheThrottle;
    PrioritizingSemaphore converterThrottle;
    
    /**
     * Maps a MIME type string to the converter registered for it in onCreate.
     */
    ConcurrentHashMap<String, IDataConverter<?>> defaultConverters = new ConcurrentHashMap<String, IDataConverter<?>>();
    
    // Synchronization primitive
	private Object lock = new Object();
	/**
	 * Guards started and startupCompleted, the two flags of the startup handshake between
	 * startUpCompleted() and run().
	 */
	private Object startupLock = new Object();
	/**
	 * Set by the manager thread after it has drained cacheQueue. Until then execute(CacheRequest)
	 * defers requests instead of running them, and startUpCompleted keeps waiting.
	 */
	private boolean startupCompleted = false;
	/**
	 * Set by the first startUpCompleted call. The manager thread waits on startupLock until this
	 * is true.
	 */
	private boolean started = false;
	
	/**
	 * One type object shared by all instances and returned from getType, so scripts see the
	 * service as an object with the methods added below.
	 */
	private static final ObjectDataType type = new HttpManagerService.HttpManagerType();
	
	/**
	 * Describes the service to the script VM and adds two static methods that scripts can call.
	 */
	static class HttpManagerType extends ObjectDataType {
		private HttpManagerType() {
			super(HttpManagerService.class, null);
			
			// Takes zero parameters and wraps System.currentTimeMillis() in a NumberValue.
			addDescriptor("time", new StaticMethodValue(this, "time", 0, false) {
				@Override
				protected IValue execute(YetiThread thread, IValue[] parameters) {
					return new NumberValue(System.currentTimeMillis());
				}
				
				@Override
	        	public String getHelp() {
	        		return "Returns current time in milliseconds";
	        	}
			});
			
			// Takes one parameter, logs its string form at info level under LOG_TAG, and returns
			// null as the script result.
			addDescriptor("log", new StaticMethodValue(this, "log", 1, false) {
				@Override
				protected IValue execute(YetiThread thread, IValue[] parameters) {
					Log.i(LOG_TAG, parameters[0].getString());
					return null;
				}
				
				@Override
	        	public String getHelp() {
	        		return "Outputs a log message to console";
	        	}
			});
		}
	}
	
	/**
	 * Returns the KitchenSink that onCreate fills with the "strategy" and "provider" descriptors.
	 */
	public KitchenSink getSink() {
		return sink;
	}
	
	@Override public IDataType getType() {
		return type;
	}
	
    /**************************************************************************
     * Lifecycle
     **************************************************************************/
    // Android: used to pass reference to the service back to the client
    protected class LocalBinder extends Binder {
        /**
         * Gives a client bound in the same process direct access to the running service object.
         */
        HttpManagerService getService() {
            return HttpManagerService.this;
        }
    }
    
    private LocalBinder binder = new LocalBinder();
    
    /**
     * The interval is 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. Subclasses may
     * override it.
     */
    protected long getDefaultExpirationInterval() {
    	return 24 * 60 * 60 * 1000;
    }
    
    /**
     * Makes registerSuccessfulLoad purge the cache only once per service instance.
     */
    private boolean cachePurged = false;
    
	/**
	 * Clears terminate so an idle manager thread does not shut the service down while a client is
	 * bound. The notify wakes the thread so it rechecks its exit condition.
	 */
	@Override public IBinder onBind(Intent intent) {
    	synchronized (lock) {
    		terminate = false;
    		lock.notify();
            return binder;
    	}
	}
	
    /**
     * Returning true asks Android to call onRebind on later binds. Unbinding does not set
     * terminate; it only wakes the manager thread.
     */
    @Override public boolean onUnbind(Intent intent) {
    	synchronized (lock) {
    		lock.notify();
    		return true;
    	}
    }
    
	/**
	 * Same as onBind: clears terminate and wakes the manager thread.
	 */
	@Override public void onRebind(Intent intent) {
		synchronized (lock) {
			terminate = false;
			lock.notify();
		}
	}
	
	/**
	 * Always shuts down the shared connection manager. The global cleanup (delegate stop callback,
	 * Shared.shutdown, clearing instance) runs only if this object is still the static instance,
	 * so a newer instance's state is left alone.
	 */
	@Override public void onDestroy() {
		if (connectionManager != null) {
			connectionManager.shutdown();
			connectionManager = null;
		}
		if (instance == this) {
			if (HttpManager.delegate != null) {
			    Log.i(LOG_TAG, "Executing onHttpManagerServiceStop callback...");
			    HttpManager.delegate.onHttpManagerServiceStop();
			}
			Log.i(LOG_TAG, "service will clean up in onDestroy()");
			Shared.shutdown();
			instance = null;
		}
		
        Log.i(LOG_TAG, "service destroyed " + terminatingManagerThreadSequenceNo +" " + managerThreadSequenceNo);
	}

	/**
	 * Publishes instance first so other components can reach the service. It then registers the
	 * script descriptors, creates the queues and throttles, and last starts the manager thread,
	 * which reads those queues.
	 */
	@Override public void onCreate() {
		instance = this;
		
		RetryStrategy.setSink(sink);
		sink.addDescriptor("strategy", RetryStrategy.descriptor());
		ServiceProvider.setSink(sink);
		sink.addDescriptor("provider", ServiceProvider.descriptor());
		// The root script context is given this service and the names "request" and "service", the
		// same names that configure later binds to each request.
		root = new RootContext(this, "request", "service");
		
	    // These collections must exist before the manager thread starts, since run() and every
	    // request method use them under lock.
	    requestById = new ConcurrentHashMap<String, LoadRequest>();
        newQueue = new ArrayList<LoadRequest>();
        blockedQueue = new ArrayList<LoadRequest>();
        cacheQueue = new ArrayList<CacheRequest>();
        activeCacheRequests = new ArrayList<CacheRequest>();
        networkThrottle = new PrioritizingSemaphore(15);
        cacheThrottle = new PrioritizingSemaphore(3, 3);
        converterThrottle = new PrioritizingSemaphore(2);
        
        // Content types missing from this map have no default converter here. The three image
        // types share one bitmap converter and the text types share one text converter.
        defaultConverters.put("application/json", GenericJSONConverter.instance);
        defaultConverters.put("image/gif", BitmapConverter.instance);
        defaultConverters.put("image/jpeg", BitmapConverter.instance);
        defaultConverters.put("image/png", BitmapConverter.instance);
        defaultConverters.put("text/css", TextConverter.instance);
        defaultConverters.put("text/csv", TextConverter.instance);
        defaultConverters.put("text/html", TextConverter.instance);
        defaultConverters.put("text/javascript", TextConverter.instance);
        defaultConverters.put("text/plain", TextConverter.instance);
        
        // The new thread blocks at once in run() until startUpCompleted sets started. startupLock
        // orders this start with that handshake.
        synchronized (startupLock) {
            managerThreadSequenceNo++;
		    managerThread = new Thread(this);
	        managerThread.start();
        }
        
        Log.i(LOG_TAG, "service created");
	}
	
	/**
	 * If the manager thread ended after an idle shutdown (managerThread is null), a new one is
	 * started with a new sequence number. Clearing terminate also stops a pending stopSelf in
	 * run()'s posted runnable. START_STICKY asks Android to recreate the service if it is killed.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(LOG_TAG, "Received intent " + intent);
		synchronized (lock) {
			terminate = false;
			if (managerThread == null) {
				managerThreadSequenceNo++;
				managerThread = new Thread(this);
	            managerThread.start();
			}
			lock.notify();
		}
		return Service.START_STICKY;
	}
	
	/**
	 * Sets terminate and resets lastActivity to now, so the shutdownDelay countdown starts here.
	 * For example, with nothing pending, the manager thread exits no sooner than 5000 ms after
	 * this call.
	 */
	void terminate() {
		synchronized (lock) {
			terminate = true;
			lastActivity = System.currentTimeMillis();
			lock.notify();
		}
	}
	
	/**
	 * One LoadRequest per request id, shared by all delegates that asked for that id. Entries are
	 * removed on completion, cancellation or timeout.
	 */
	private ConcurrentHashMap<String, LoadRequest> requestById = null;
	
	/**
	 * The options array holds alternating LoadOptions keys and values, e.g. {REQUEST_ID, "a",
	 * CACHE_EXPIRATION, 60000L}. The loop stops at length - 1, so a trailing key without a value
	 * is ignored. Keys not matched below are skipped. If several options are invalid, only the
	 * last error is kept.
	 */
	void loadUrl(final String url, CacheMode cacheMode, final ILoadGroup loadGroup, final ILoadRequestListener delegate, Object[] options) {
		String requestId = null;
		IDataConverter<?> converter = null;
		RetryStrategy retryStrategy = null;
		long cacheExpirationInterval = 0;
		String lockId = null;
		long conditions = 0;
		ServiceProvider serviceProvider = null;
		Error error = null;
		
		for (int i = 0; i < options.length - 1; i += 2) {
			LoadOptions option = (LoadOptions) options[i];
			
			if (option == LoadOptions.REQUEST_ID) {
				try {
					requestId = (String) options[i + 1];
				}
				catch (ClassCastException e) {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for REQUEST_ID option: expecting a string. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.CONVERTER) {
				try {
					converter = (IDataConverter<?>) options[i + 1];
				}
				catch (ClassCastException e) {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for CONVERTER option: expecting an IDataConverter instance. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.RETRY_STRATEGY) {
				try {
					String name = (String) options[i + 1];
					retryStrategy = RetryStrategy.getPresetStrategy(name);
					if (retryStrategy == null) {
						error = new Error("HttpManagerErrorDomain", 112, "Cannot find request strategy named " + name);
					}
				}
				catch (ClassCastException e) {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for RETRY_STRATEGY option: expecting a string, representing a name of a preset strategy. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.CACHE_EXPIRATION) {
				// Accepts either a Long or an Integer, widening the Integer. A value of 0 means
				// unset and is replaced by the default further down.
				if (options[i + 1] instanceof Long) {
					cacheExpirationInterval = (Long) options[i + 1];
				}
				else if (options[i + 1] instanceof Integer) {
					cacheExpirationInterval = (Integer) options[i + 1];
				}
				else {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for CACHE_EXPIRATION option: expecting a long value. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.CACHE_LOCK_ID) {
				try {
					lockId = (String) options[i + 1];
				}
				catch (ClassCastException e) {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for CACHE_LOCK_ID option: expecting a string. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.CONDITIONS) {
				// Conditions are a bitmask. conditionLost and conditionWillNotBeReached test it
				// with a bitwise AND.
				if (options[i + 1] instanceof Long) {
					conditions = (Long) options[i + 1];
				}
				else if (options[i + 1] instanceof Integer) {
					conditions = (Integer) options[i + 1];
				}
				else {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for CONDITIONS option: expecting a long value. Got: " + options[i + 1]);
				}
			}
			else if (option == LoadOptions.SERVICE_PROVIDER) {
				// Accepts either the name of a registered provider or a provider instance.
				if (options[i + 1] instanceof String) {
					serviceProvider = ServiceProvider.getServiceProvider((String) options[i + 1]);
				}
				else if (options[i + 1] instanceof ServiceProvider) {
					serviceProvider = (ServiceProvider) options[i + 1];
				}
				else {
					error = new Error("HttpManagerErrorDomain", 112, "Invalid parameter specified for SERVICE_PROVIDER option: expecting a string name of a registered provider, or an actual service provider. Got: " + options[i + 1]);
				}
			}
		}
		
		// If there was a problem converting parameters, notify requester and bail
		if (error != null) {
			// The failure is delivered on the main thread, reported under the request id or, if
			// none was given, the URL. Any exception the delegate throws is logged and not
			// propagated.
			final String rid = requestId != null ? requestId : url;
			final Error e = error;
			mainThreadHandler.post(new Runnable() {
				@Override public void run() {
					try {
						delegate.requestFailed(rid, e);
					} catch (Throwable t) {
						Log.e("HttpManager", "Caught exception while executing a callback: " + t.toString(), t);
					}
				}
			});
			return;
		}
		
		// Sane defaults where needed
		 if (requestId == null) {
			 // The URL becomes the id by default, so two plain loads of the same URL merge into
			 // one request.
			 requestId = url;
		 }
		 
		 if (converter == null) {
			 converter = ContentTypeBasedConverter.instance;
		 }
		 
	     // The provider must be resolved before the retry strategy, because the default strategy
	     // comes from the provider.
	     if (serviceProvider == null) {
	    	 serviceProvider = ServiceProvider.getServiceProviderByRequestId(requestId);
	     }
		 
		 if (retryStrategy == null) {
			 retryStrategy = serviceProvider.getDefaultRetryStrategy();
		 }
		 
		 // Because 0 means unset, an explicit interval of 0 also receives the default.
		 if (cacheExpirationInterval == 0) {
	    	 cacheExpirationInterval = HttpManager.getDefaultCacheExpirationInterval();
	     }
		 
		// A request whose id is already registered is joined rather than duplicated. It must match
		// the existing request's cache mode, expiration, conditions, and the identical provider
		// and converter objects. The retry strategy and lock id are not compared; they go to add
		// with the delegate.
		synchronized (lock) {
			// Lookup the request by its unique id
			LoadRequest request = requestById.get(requestId);
			
			// Ensure integrity of the new delegate against any existing request
			if (request != null) {
				// If a request already found, verify integrity
				synchronized (request) {
					if (request.cacheMode != cacheMode) {
						error = new Error("HttpManagerErrorDomain", 112, "Conflicting cache mode for request " + requestId + ": this request has " + cacheMode + ", previous request has " + request.cacheMode);
					}
					else if (request.cacheExpirationInterval != cacheExpirationInterval) {
						error = new Error("HttpManagerErrorDomain", 112, "Conflicting cache expiration interval for request " + requestId + ": this request has " + cacheExpirationInterval + ", previous request has " + request.cacheExpirationInterval);
					}
					else if (request.conditions != conditions) {
						error = new Error("HttpManagerErrorDomain", 112, "Conflicting conditions for request " + requestId + ": this request has " + conditions + ", previous request has " + request.conditions);
					}
					else if (request.serviceProvider != serviceProvider) {
						error = new Error("HttpManagerErrorDomain", 112, "Conflicting service provider for request " + requestId + ": this request has " + serviceProvider + ", previous request has " + request.serviceProvider);
					}
					else if (request.converter != converter) {
						error = new Error("HttpManagerErrorDomain", 112, "Conflicting data converters for request " + requestId + ": this request has " + converter + ", previous request has " + request.converter);
					}
					else if (request.add(delegate, loadGroup, retryStrategy, lockId)) {
						Log.i("HttpManager", "Added delegate to request " + requestId);
					}
					else {
						// The request has already completed (between the lookup in the map
						// and now), so process as if no request was found and let the
						// completed request remove itself from the map
						request = null;
					}
				}
				
				// A conflict is reported to the delegate asynchronously, like an option error, and
				// the existing request is left untouched.
				if (error != null) {
					// Don't throw an exception, instead notify requester and bail
					final String rid = requestId;
					final Error e = error;
					mainThreadHandler.post(new Runnable() {
						@Override public void run() {
							try {
								delegate.requestFailed(rid, e);
							} catch (Throwable t) {
								Log.e("HttpManager", "Caught exception while executing a callback: " + t.toString(), t);
							}
						}
					});
					return;
				}
			}
			
			// A new request is registered, put on newQueue and the manager thread is woken to look
			// at it. Setting lastActivity delays any pending idle shutdown.
			if (request == null) {
				// No request found - create
				LoadRequest newRequest = new LoadRequest(url, requestId, cacheMode, cacheExpirationInterval, conditions, serviceProvider, converter);
				newRequest.add(delegate, loadGroup, retryStrategy, lockId);
				requestById.put(requestId, newRequest);
				lastActivity = System.currentTimeMillis();
				newQueue.add(newRequest);
				Log.i("HttpManager", "Created new request for " + requestId + " and delegate " + delegate);
				lock.notify();
			}
		} // synchronized
	}
    
    /**
     * The service's request id is asserted to be unused. With assertions disabled, a duplicate id
     * makes this call do nothing.
     */
    void executeWebService(WebService service) {
    	synchronized (lock) {
    		String requestId = service.getRequestId();
    		assert requestId != null : "Service " + service + " returned null for request id!";
    		LoadRequest request = requestById.get(requestId);
    		
    		assert request == null : "Web service context " + service.context + " failed to ensure uniquness of service " + service.name; 
    		
			if (request == null) {
				LoadRequest newRequest = new LoadRequest(service);
				requestById.put(requestId, newRequest);
				lastActivity = System.currentTimeMillis();
				newQueue.add(newRequest);
				lock.notify();
			}
    	}
    }
	
	/**
	 * The two-argument remove deletes the entry only if it still maps to this request, so a newer
	 * request registered under the same id after a cancel or timeout survives.
	 */
	void requestExecutionCompleted(LoadRequest request) {
		synchronized (lock) {
			requestById.remove(request.requestId, request);
			lastActivity = System.currentTimeMillis();
			Log.i("HttpManager", "Completed request " + request.requestId);
			Log.i("HttpManager", "Requests still pending: " + requestById.size());
			lock.notify();
		}
	}
	
	/**
	 * Works on a copy of the map's values because cancelRequest removes entries during the loop. A
	 * request is cancelled only when remove returns true and cancelIfLast is set.
	 */
	void cancelAllRequests(ILoadRequestListener listener, boolean cancelIfLast) {
		synchronized (lock) {
			ArrayList<LoadRequest> requests = new ArrayList<LoadRequest>(requestById.values());
			for (LoadRequest request : requests) {
				if (request.hasListener(listener)) {
					Log.i(LOG_TAG, "Removing listener from request " + request);
					if (request.remove(listener)&& cancelIfLast) {
						cancelRequest(request, 0);
						Log.i(LOG_TAG, "Cancelled request " + request);
					}
				}
			}
		}
	}
	
	/**
	 * Unknown ids are ignored. The listener is detached, and the request is cancelled only when
	 * remove returns true and cancelIfLast is set.
	 */
	void cancelRequest(ILoadRequestListener listener, final String requestId, boolean cancelIfLast) {
		synchronized (lock) {
			LoadRequest request = requestById.get(requestId);
			if (request != null) {
				if (request.remove(listener)&& cancelIfLast) {
					cancelRequest(request, 0);
					Log.i(LOG_TAG, "Cancelled request " + request);
				}
			}
		}
	}
	
	/**
	 * A positive condition cancels with error 108 naming that condition. A condition of 0 cancels
	 * with a null error. The request is removed from requestById and blockedQueue.
	 */
	private void cancelRequest(LoadRequest request, long condition) {
		synchronized (lock) {
			requestById.remove(request.requestId);
			blockedQueue.remove(request);
			lastActivity = System.currentTimeMillis();
			if (condition > 0) {
				request.cancel(new Error("HttpManagerErrorDomain", 108, "Unable to reach condition: " + condition));
			}
			else {
				request.cancel(null);
			}
			
			lock.notify();
		}
	}
	
	/**
	 * Double-checked: the outer test skips the lock once purged, and the inner test keeps two
	 * threads from both purging.
	 */
	void registerSuccessfulLoad() {
		if (!cachePurged) {
			synchronized (lock) {
				if (!cachePurged) {
					cache.purgeCache();
					cachePurged = true;
				}
			}
		}
	}
    
    /**
     * The request is added to activeCacheRequests right away, which keeps the manager thread from
     * shutting down. Before startup completes it is deferred to cacheQueue, which run() drains and
     * then sets to null. Testing startupCompleted first keeps that null queue from being touched.
     */
    void execute(CacheRequest request) {
    	synchronized (lock) {
	        activeCacheRequests.add(request);
	        lastActivity = System.currentTimeMillis();
	        if (startupCompleted) {
                request.execute();
	        }
            else {
                cacheQueue.add(request);
            }
    	}
    }
    
    /**
     * notifyAll wakes both run()'s startup drain, which polls r.completed, and its main loop.
     * Requests that are not tracked cause no notify.
     */
    void cacheRequestCompleted(CacheRequest request) {
    	synchronized (lock) {
    		if (activeCacheRequests.remove(request)) {
    			lastActivity = System.currentTimeMillis();
    			lock.notifyAll();
    		}
    	}
    }
    
    /**
     * Only the first call acts: it runs the delegate's start callback, sets started to release the
     * manager thread, then waits in 1000 ms slices until run() sets startupCompleted. wait
     * releases startupLock so run() can take it. Later calls return at once because started is
     * true.
     */
    void startUpCompleted() {
        synchronized (startupLock) {
            if (!started) {
	            if (HttpManager.delegate != null) {
	                Log.i(LOG_TAG, "Executing onHttpManagerServiceStart callback...");
	                HttpManager.delegate.onHttpManagerServiceStart();
	            }
	            started = true;
                startupLock.notifyAll();
                
                while (!startupCompleted) {
                    try {
                        startupLock.wait(1000);
                    } catch (InterruptedException e) {}
                }
            }
        }
    }
    
    /**************************************************************************
     * Keeper of queue lists
     **************************************************************************/
    private ArrayList<LoadRequest> newQueue = null;
	/**
	 * blockedQueue holds requests that were not ready to run. cacheQueue holds cache requests that
	 * arrived before startup. activeCacheRequests holds cache requests still running.
	 */
	private ArrayList<LoadRequest> blockedQueue;
    private ArrayList<CacheRequest> cacheQueue;
    private ArrayList<CacheRequest> activeCacheRequests;
    
	
	/**************************************************************************
     * Condition tracking
     **************************************************************************/
	 void conditionReached(long condition) {
	        Log.i(LOG_TAG, "Reached condition " + condition);
	        
	        synchronized (lock) {
	            boolean unblocked = false;
	            for (int i = 0; i < blockedQueue.size(); ) {
	                LoadRequest request = blockedQueue.get(i);
	                if (HttpManager.isRequestReady(request, false, mainThreadHandler)) {
	                    Log.i("HttpManager", "Unblocking request " + request.requestId);
	                    blockedQueue.remove(i);
	                    lastActivity = System.currentTimeMillis();
	                    new Thread(request).start();
	                    unblocked = true;
	                }
	                else {
	                    i++;
	                }
	            }
	            
	            if (unblocked) {
	                lock.notify();
	            }
	        }
	    }
	    
	 /**
	  * Blocks every registered request whose conditions share a bit with the lost condition and
	  * whose block() returns true. For example, conditions 5 (binary 101) and condition 4 (binary
	  * 100) give 5 & 4 = 4, which is non-zero, so that request is blocked.
	  */
	 void conditionLost(long condition) {
	        synchronized (lock) {
	        	Collection<LoadRequest> loadRequests = requestById.values();
	        	for (LoadRequest request : loadRequests) {
	                if ((request.conditions & condition) != 0 && request.block()) {
	                    blockedQueue.add(request);
	                    lastActivity = System.currentTimeMillis();
	                }
	            }
	        }
	    }
	 
	    /**
	     * Cancels blocked requests that depend on the condition, with error 108. cancelRequest
	     * removes the request from blockedQueue, so i stays put. Re-entering lock inside
	     * cancelRequest is allowed because Java monitors are reentrant.
	     */
	    void conditionWillNotBeReached(long condition) {
	        synchronized (lock) {
	            for (int i = 0; i < blockedQueue.size(); ) {
	                LoadRequest request = blockedQueue.get(i);
	                if ((request.conditions & condition) != 0) {
	                    cancelRequest(request, condition);
	                }
	                else {
	                    i++;
	                }
	            }
	        }
	    }
	
	/**************************************************************************
     * Facilitate connection sharing
     **************************************************************************/
	HttpContext httpContext = null;
	/**
	 * Shared by all clients through httpContext's COOKIE_STORE attribute. It is created once, in
	 * run().
	 */
	CookieStore cookieStore = null;
	/**
	 * Holds one client per inactivity timeout, all sharing connectionManager. It is null until the
	 * manager thread has initialized, so getHttpClientForInactivityTimeout must not be called
	 * before then.
	 */
	private ConcurrentHashMap<Long, HttpClient> httpClients = null;
	private ClientConnectionManager connectionManager = null;
	 
	/**
	 * Clients are cached by timeout. For example, 30000 gives a client with 30000 ms connect and
	 * socket timeouts, an 8192-byte buffer and redirects off. A timeout of 0 or less gives a
	 * client with default parameters.
	 */
	HttpClient getHttpClientForInactivityTimeout(long inactivityTimeout) {
	        synchronized (httpClients) {
	            Long key = inactivityTimeout;
	            HttpClient client = httpClients.get(key);
	            if (client == null) {
	                HttpParams httpParams = new BasicHttpParams();
	                if (inactivityTimeout > 0) {
		                HttpConnectionParams.setConnectionTimeout(httpParams, (int) inactivityTimeout);
		                HttpConnectionParams.setSoTimeout(httpParams, (int) inactivityTimeout);
		                HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		                HttpClientParams.setRedirecting(httpParams, false);
	                }
	                client = new DefaultHttpClient(connectionManager, httpParams);
	                httpClients.put(key, client);
	            }
	            return client;
	        }
	    }
	
	/**************************************************************************
     * Master thread management
     **************************************************************************/
	 private int terminatingManagerThreadSequenceNo = 0;
    /**
     * Null while no manager thread is running. The thread sets it to null itself just before it
     * exits.
     */
    private Thread managerThread = null;
    /**
     * Time of the last queue or request change, in milliseconds. run() measures idleness against
     * it for shutdown.
     */
    private long lastActivity = 0;
    volatile boolean terminate = false;
    /**
     * Marks the one-time setup as done. It survives thread restarts, so a restarted thread skips
     * the startup wait and the HTTP setup but still recreates the cache.
     */
    volatile boolean initialized = false;
    
    /**
     * Manager thread body. It waits for the startup handshake once, holds lock for the whole loop
     * and lets other methods in only while it is inside lock.wait.
     */
    @Override public void run() {
        if (!initialized) {
            Log.i(LOG_TAG, "started manager thread " + managerThreadSequenceNo);
            synchronized (startupLock) {
	            while (!started) {
	                try {
	                    startupLock.wait();
	                }
	                catch (InterruptedException e) {}
	            }
            }
            Log.i(LOG_TAG, "manager thread ready...");
        }
        else {
            Log.i(LOG_TAG, "re-started manager thread " + managerThreadSequenceNo);
        }
		
        synchronized (lock) {
            // Recreated on every run because the previous run closed it before exiting.
            cache = new Cache(HttpManager.context);
            
	        if (!initialized) {
                cookieStore = new BasicCookieStore();
                
                httpContext = new SyncBasicHttpContext(new BasicHttpContext());
                httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
                
                httpClients = new ConcurrentHashMap<Long, HttpClient>();
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
                
                // Runs the deferred cache requests one at a time, polling completed every 100 ms.
                // lock.wait releases lock so the cache requests can call back into the service.
                while (cacheQueue.size() > 0) {
                    CacheRequest r = cacheQueue.remove(0);
                    r.execute();
                    while (!r.completed) {
                        try { 
	                        lock.wait(100);
                        }
                        catch(InterruptedException e) {}
                    }
                }
                
                // cacheQueue is nulled and startupCompleted is set while lock is held, so
                // execute(CacheRequest) sees either both old values or both new ones.
                cacheQueue = null;
                Log.i(LOG_TAG, "initial processing completed");
                // startupLock is taken inside lock. The notify releases a startUpCompleted caller
                // waiting for startupCompleted.
                synchronized (startupLock) {
                    startupCompleted = true;
                    startupLock.notify();
                }
                
                initialized = true;
	        }
	        lastActivity = System.currentTimeMillis();
	        
	        // Each pass handles at most one new request, then checks for shutdown, then checks for
	        // timeouts and waits.
	        for (;;) {
	            if (newQueue.size() > 0) {
                    LoadRequest request = newQueue.remove(0);
                    // A ready request runs on a thread of its own. Otherwise it stays in
                    // blockedQueue until conditionReached finds it ready.
                    if (HttpManager.isRequestReady(request, true, mainThreadHandler)) {
                        Log.i("HttpManager", "Starting thread for request " + request.requestId);
                        new Thread(request).start();
                    }
                    else {
                        Log.i("HttpManager", "Blocked request " + request.requestId);
                        blockedQueue.add(request);
                    }
                    lastActivity = System.currentTimeMillis();
                }
                else if (terminate && newQueue.size() == 0 && requestById.size() == 0 && activeCacheRequests.size() == 0 && System.currentTimeMillis() - lastActivity > shutdownDelay) {
                        cache.close();
                        Log.i(LOG_TAG, "Stopped manager thread " + managerThreadSequenceNo);
                        
                        // The sequence number is recorded and managerThread cleared before
                        // posting, so the main-thread runnable can tell whether a new thread
                        // started meanwhile.
                        terminatingManagerThreadSequenceNo = managerThreadSequenceNo;
		                managerThread = null;
	                    
	                    // Stop the service from the main thread, unless it was restarted in the meantime
	                    mainThreadHandler.post(new Runnable() {
	                            @Override public void run() {
	                                synchronized (lock) {
		                                // Stops only if no bind or start intervened:
		                                // onStartCommand would have cleared terminate, set
		                                // managerThread and changed the sequence number.
		                                if (terminate && managerThread == null && managerThreadSequenceNo == terminatingManagerThreadSequenceNo) {
		                                	Log.i(LOG_TAG, "Stopping self " + terminatingManagerThreadSequenceNo);
		                                    stopSelf();
		                                }
		                                else {
		                                	Log.i(LOG_TAG, "Not stopping self " + terminatingManagerThreadSequenceNo + " " + managerThreadSequenceNo);
		                                }
	                                }
	                            }
	                        });
	                    // Returning leaves the synchronized block and releases lock.
	                    return;
                }
                else {
                	// Scans a snapshot of the registered requests. A timed-out request is removed
                	// and cancelled, and the wait is skipped so the loop rechecks at once.
                	boolean needToWait = true;
                	Collection<LoadRequest> requests = new ArrayList<LoadRequest>(requestById.values());
                	for (LoadRequest request : requests) {
                		synchronized (request) {
	                		if (request.hasTimedOut()) {
	                			Log.i("HttpManager", "Timing out request " + request.requestId);
	                			blockedQueue.remove(request);
                                requestById.remove(request.requestId);
                                lastActivity = System.currentTimeMillis();
	                			request.cancel();
	                			needToWait = false;
	                		}
                		}
                	}
                    // Waits at most 250 ms, so timeouts are checked about four times a second even
                    // when nothing calls notify.
                    if (needToWait) {
                    	try {
			                lock.wait(250);
                    	}
                        catch (InterruptedException e) {}
                    }
                }
	        }
        } // synchronized
	}
    
    /**************************************************************************
     * Domain language support
     **************************************************************************/
    private RootContext root = null;
    /**
     * Null until setScript runs successfully, and reset to null if running the script's main
     * context throws a VMException.
     */
    private Script script = null;
    
    /**
     * Receives the "strategy" and "provider" descriptors in onCreate.
     */
    private KitchenSink sink = new KitchenSink(false);
    
    /**
     * Parses the source, then runs it once against the root context. Locking on the new script
     * object orders this run with configure, which locks on the same object.
     */
    void setScript(String source) throws ParserException {
    	script = new Script(source);
    	synchronized (script) {
	    	try {
				script.executeWithMainContext(root);
			}
			catch(VMException e) {
				script = null;
				throw e;
			}
    	}
    }
    
    /**
     * Same as setScript(String), reading the source from a stream with the given encoding.
     */
    void setScript(InputStream in, String encoding) throws IOException, ParserException {
    	script = new Script(in, encoding);
    	synchronized (script) {
	    	try {
				script.executeWithMainContext(root);
			}
			catch(VMException e) {
				script = null;
				throw e;
			}
    	}
    }
    
    /**
     * Same as setScript(String), reading the source from a stream.
     */
    void setScript(InputStream in) throws IOException, ParserException {
    	script = new Script(in);
    	synchronized (script) {
	    	try {
				script.executeWithMainContext(root);
			}
			catch(VMException e) {
				script = null;
				throw e;
			}
    	}
    }
    
    /**
     * Does nothing when no script is set. Otherwise it runs the script again with "request" bound,
     * and also "service" for requests created from a WebService. Locking on the script serializes
     * these runs.
     */
    void configure(LoadRequest request) {
    	if (script != null) {
	    	synchronized (script) {
		    	if (request.service != null) {
		    		script.executeWithMainContext(root, "request", request, "service", request.service);
		    	}
		    	else {
		    		script.executeWithMainContext(root, "request", request);
		    	}
	    	}
    	}
    }
    
    /**************************************************************************
     * IValue support 
     **************************************************************************/
    @Override public boolean isNull() {
    	// As a script value the service is never null, always available, not a list, and true in a
    	// boolean context.
    	return false;
    }
    
    @Override public boolean isAvailable() {
    	return true;
    }
    
    @Override public boolean isList() {
    	return false;
    }
    
    @Override public boolean booleanValue() {
        return true;
    }
}
