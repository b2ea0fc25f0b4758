package com.solbetix.android.exception;

/**
 * A response could not be read or parsed into the expected JSON. Requests never cache a response
 * whose conversion failed with this exception.
 */
public class ConversionException extends SolbeTixException {

    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(String message, Throwable throwable) {
        super(message, throwable);
    }

	private static final long serialVersionUID = 1L;

}
