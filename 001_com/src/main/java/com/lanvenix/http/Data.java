package com.lanvenix.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.util.EntityUtils;

/**
 * A response held in memory: status, content type, body and the cookies known when it arrived,
 * whether it came from the network or from the cache. Cached data also knows when it expires.
 */
public class Data {

	private final String url;
	private final long statusCode;
	private final String contentTypeHeader;
	private final byte[] body;
	private final IOException readError;
	private final List<Cookie> cookies;
	private final boolean fromCache;
	private final long expires;

	/**
	 * Reads the whole entity. If reading fails, getInputStream throws that failure, so converters
	 * report it like any other network error.
	 */
	public Data(String url, HttpResponse response, CookieStore cookieStore) {
		this.url = url;
		this.statusCode = response.getStatusLine().getStatusCode();
		Header contentType = response.getFirstHeader("Content-Type");
		this.contentTypeHeader = contentType != null ? contentType.getValue() : null;

		byte[] bytes = new byte[0];
		IOException error = null;
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				bytes = EntityUtils.toByteArray(entity);
			} catch (IOException e) {
				error = e;
			}
		}
		this.body = bytes;
		this.readError = error;
		this.cookies = cookieStore != null ? new ArrayList<Cookie>(cookieStore.getCookies()) : Collections.<Cookie>emptyList();
		this.fromCache = false;
		this.expires = 0;
	}

	/**
	 * Data read back from the cache.
	 */
	Data(String url, long statusCode, String contentTypeHeader, byte[] body, long expires) {
		this.url = url;
		this.statusCode = statusCode;
		this.contentTypeHeader = contentTypeHeader;
		this.body = body != null ? body : new byte[0];
		this.readError = null;
		this.cookies = Collections.<Cookie>emptyList();
		this.fromCache = true;
		this.expires = expires;
	}

	public String getUrl() {
		return url;
	}

	public long getStatusCode() {
		return statusCode;
	}

	/**
	 * The Content-Type header as received, parameters included, or null.
	 */
	public String getContentTypeHeader() {
		return contentTypeHeader;
	}

	/**
	 * The media type alone, lower case: "application/json; charset=utf-8" gives
	 * "application/json". Null without a Content-Type header.
	 */
	public String getContentType() {
		if (contentTypeHeader == null) {
			return null;
		}
		int semicolon = contentTypeHeader.indexOf(';');
		String type = semicolon >= 0 ? contentTypeHeader.substring(0, semicolon) : contentTypeHeader;
		return type.trim().toLowerCase(Locale.US);
	}

	/**
	 * The charset parameter of the content type, or the given default.
	 */
	public String getCharset(String defaultCharset) {
		if (contentTypeHeader != null) {
			for (String part : contentTypeHeader.split(";")) {
				String p = part.trim();
				if (p.toLowerCase(Locale.US).startsWith("charset=")) {
					return p.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return defaultCharset;
	}

	public InputStream getInputStream() throws IOException {
		if (readError != null) {
			throw readError;
		}
		return new ByteArrayInputStream(body);
	}

	public byte[] getBytes() throws IOException {
		if (readError != null) {
			throw readError;
		}
		return body;
	}

	boolean hasBody() {
		return readError == null;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	/**
	 * When cached data stops being fresh, in milliseconds since the epoch; 0 for network data.
	 */
	public long getExpires() {
		return expires;
	}

	public boolean isExpired() {
		return fromCache && expires <= System.currentTimeMillis();
	}
}
