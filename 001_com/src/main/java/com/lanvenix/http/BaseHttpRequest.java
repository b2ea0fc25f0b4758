package com.lanvenix.http;

import android.content.Context;
import android.util.Log;

import com.lanvenix.http.util.Shared;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One HTTP call made synchronously on the calling thread, its response turned into a Result by a
 * converter. Responses may be read from and written to the shared cache; requests share one
 * cookie store. Subclasses build the method (GET, POST...) and may supply credentials, read
 * expiry dates their own way, and handle error statuses.
 * <p>
 * fetchResult never throws: a failure leaves a null result and an Error (getError) whose cause is
 * the exception behind it.
 */
public abstract class BaseHttpRequest<Result> {

	private static final String TAG = "BaseHttpRequest";

	/**
	 * Socket and connect timeout, in milliseconds, unless setHttpTimeout changes it.
	 */
	public static final int DEFAULT_HTTP_TIMEOUT = 30000;

	protected final Context context;
	protected String url;
	protected IDataConverter<Result> converter;

	private boolean readingCache = true;
	private boolean writingCache = true;
	private boolean cachingErrors = false;
	private boolean allowStaleReturnData = false;
	private int httpTimeout = DEFAULT_HTTP_TIMEOUT;
	private final List<Header> extraHeaders = new ArrayList<Header>();

	private Error error;
	/**
	 * Expiry of the response being handled, from its Expires header; 0 means use the default.
	 */
	private long responseExpires;

	public BaseHttpRequest(Context context, String url, IDataConverter<Result> converter) {
		this.context = context;
		this.url = url;
		this.converter = converter;
	}

	public BaseHttpRequest(Context context) {
		this(context, null, null);
	}

	/**
	 * Builds the HTTP method for the URL.
	 */
	protected abstract HttpUriRequest buildHttpUriRequest(String uri) throws Exception;

	// ------------------------------------------------------------------
	// Settings
	// ------------------------------------------------------------------

	/**
	 * Reading and writing the cache together.
	 */
	public void setUsingCache(boolean usingCache) {
		this.readingCache = usingCache;
		this.writingCache = usingCache;
	}

	public void setReadingCache(boolean readingCache) {
		this.readingCache = readingCache;
	}

	public void setWritingCache(boolean writingCache) {
		this.writingCache = writingCache;
	}

	/**
	 * Whether responses with an error status may be cached too (see writeToCache).
	 */
	public void setCachingErrors(boolean cachingErrors) {
		this.cachingErrors = cachingErrors;
	}

	/**
	 * Whether expired cached data is returned when the network call fails.
	 */
	public void setAllowStaleReturnData(boolean allowStaleReturnData) {
		this.allowStaleReturnData = allowStaleReturnData;
	}

	public void setHttpTimeout(int httpTimeout) {
		this.httpTimeout = httpTimeout;
	}

	/**
	 * Added to the request after it is built, so it comes on top of the subclass's headers.
	 */
	public void addHeader(String name, String value) {
		extraHeaders.add(new org.apache.http.message.BasicHeader(name, value));
	}

	public String getUrl() {
		return url;
	}

	public CookieStore getCookieStore() {
		return Shared.getCookieStore();
	}

	/**
	 * The failure of the last fetchResult, or null after a success.
	 */
	public Error getError() {
		return error;
	}

	// ------------------------------------------------------------------
	// The call
	// ------------------------------------------------------------------

	/**
	 * Fresh cached data is returned without a network call (when reading the cache). Otherwise
	 * the network is asked; a 2xx response is converted and, when writing the cache, stored. Other
	 * statuses go to handleBadResponseCode. When the network fails and stale data is allowed, the
	 * cached data is returned instead and no error remains.
	 */
	public Result fetchResult() {
		error = null;
		responseExpires = 0;

		Data cached = null;
		if (readingCache) {
			cached = getCache().read(url);
			if (cached != null && !cached.isExpired()) {
				Result r = convertData(cached);
				if (r != null) {
					return r;
				}
				error = null;
			}
		}

		Result result = null;
		try {
			HttpUriRequest request = buildHttpUriRequest(url);
			for (Header header : extraHeaders) {
				request.setHeader(header);
			}

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, httpTimeout);
			HttpConnectionParams.setSoTimeout(params, httpTimeout);
			DefaultHttpClient client = new DefaultHttpClient(params);
			updateCredentials(client.getCredentialsProvider());

			HttpContext httpContext = new BasicHttpContext();
			httpContext.setAttribute(ClientContext.COOKIE_STORE, getCookieStore());

			try {
				HttpResponse response = client.execute(request, httpContext);
				int status = response.getStatusLine().getStatusCode();

				Header expiresHeader = response.getFirstHeader("Expires");
				if (expiresHeader != null) {
					long expires = processExpires(expiresHeader.getValue());
					responseExpires = expires > 0 ? expires : 0;
				}

				if (status >= 200 && status <= 299) {
					Data data = new Data(url, response, getCookieStore());
					result = convertData(data);
					if (result != null) {
						writeToCache(data);
					}
				} else {
					result = handleBadResponseCode(response);
				}
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			Log.w(TAG, "Network failure for " + url, e);
			error = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.NETWORK_FAILURE, "Network failure: " + e.getMessage(), e);
		} catch (Exception e) {
			Log.w(TAG, "Could not build the request for " + url, e);
			error = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.NETWORK_FAILURE, "Invalid request: " + e.getMessage(), e);
		}

		if (result == null && error != null && error.getCode() == Error.NETWORK_FAILURE && allowStaleReturnData && cached != null) {
			Error networkError = error;
			error = null;
			result = convertData(cached);
			if (result == null) {
				error = networkError;
			}
		}
		return result;
	}

	/**
	 * Runs the converter. A converter exception becomes the error (code 104) and gives null.
	 */
	protected Result convertData(Data data) {
		try {
			return converter.convert(data);
		} catch (Exception e) {
			error = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.CONVERSION_FAILURE,
					e.getMessage() != null ? e.getMessage() : "Could not convert the response", e);
			return null;
		}
	}

	/**
	 * A response with a status outside 2xx. The body is offered to the converter, which may turn
	 * it into a result or an exception; when it gives neither, the status itself is the error
	 * (code 102). Nothing is cached here.
	 */
	protected Result handleBadResponseCode(HttpResponse response) {
		Data data = new Data(getUrl(), response, getCookieStore());
		Result r = convertData(data);
		if (r == null && error == null) {
			error = new Error(Error.HTTP_GET_TASK_DOMAIN, Error.HTTP_STATUS, "HTTP status " + data.getStatusCode());
		}
		return r;
	}

	/**
	 * Stores the data when writing the cache; data with an error status only when caching errors.
	 * It stays fresh until its Expires date, or for the default expiration interval.
	 */
	protected void writeToCache(Data data) {
		if (!writingCache) {
			return;
		}
		long status = data.getStatusCode();
		if ((status < 200 || status > 299) && !cachingErrors) {
			return;
		}
		long expires = responseExpires > 0 ? responseExpires
				: System.currentTimeMillis() + HttpManager.getDefaultCacheExpirationInterval();
		getCache().write(url, data, expires, null);
	}

	/**
	 * Credentials for the call; none by default.
	 */
	protected void updateCredentials(CredentialsProvider credentialsProvider) {
	}

	/**
	 * The Expires header as milliseconds since the epoch, or a negative value when it is not a
	 * date in one of the HTTP formats (RFC 1123, RFC 850, asctime).
	 */
	protected long processExpires(String expiresHeader) {
		long rv = convertDate("EEE, dd MMM yyyy HH:mm:ss zzz", expiresHeader);
		if (rv < 0) {
			rv = convertDate("EEEE, dd-MMM-yy HH:mm:ss zzz", expiresHeader);
		}
		if (rv < 0) {
			rv = convertDate("EEE MMM d HH:mm:ss yyyy", expiresHeader);
		}
		return rv;
	}

	/**
	 * Parses the date with the pattern (US English names, GMT unless the text names a zone).
	 * Returns -1 when it does not match.
	 */
	protected long convertDate(String format, String date) {
		if (date == null) {
			return -1;
		}
		try {
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
			parser.setTimeZone(TimeZone.getTimeZone("GMT"));
			return parser.parse(date.trim()).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private Cache getCache() {
		return Shared.getCache(context);
	}
}
