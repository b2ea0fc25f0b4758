package com.lanvenix.http;

/**
 * Describes why a request failed: a domain naming the part that failed, a code within it, a
 * description for people, and the exception behind it when there is one.
 * <p>
 * Codes of the "HttpGetTaskErrorDomain" (a request's own work): 102 an HTTP error status, 103 a
 * network failure, 104 a response that could not be converted. Codes of the
 * "HttpManagerErrorDomain" (the manager's queue): 101 timed out, 106 not in the cache, 108 a
 * required condition cannot be reached, 112 an invalid load option.
 */
public class Error {

	public static final String HTTP_GET_TASK_DOMAIN = "HttpGetTaskErrorDomain";
	public static final String HTTP_MANAGER_DOMAIN = "HttpManagerErrorDomain";

	public static final int TIMED_OUT = 101;
	public static final int HTTP_STATUS = 102;
	public static final int NETWORK_FAILURE = 103;
	public static final int CONVERSION_FAILURE = 104;
	public static final int NOT_CACHED = 106;

	private final String domain;
	private final int code;
	private final String description;
	private final Throwable cause;

	public Error(String domain, int code, String description) {
		this(domain, code, description, null);
	}

	public Error(String domain, int code, String description, Throwable cause) {
		this.domain = domain;
		this.code = code;
		this.description = description;
		this.cause = cause;
	}

	public String getDomain() {
		return domain;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The exception behind the failure, or null.
	 */
	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return domain + " " + code + ": " + description;
	}
}
