/*
 * Base application exception that can carry an AlaskaWebServiceError and an override text.
 * getMessage and getLocalizedMessage both resolve through getOverridenErrorMessage before falling
 * back to Throwable's own message, while toString prints the web service error's fields whenever
 * one is attached.
 */
package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

public class SolbeTixException extends Exception {

    private static final long serialVersionUID = -5729970855705091840L;
    /**
     * Set only by the error constructor; the other constructors leave it null, so hasError returns
     * false for them.
     */
    private AlaskaWebServiceError error = null;
    private String mErrorMsg = null;

    public SolbeTixException() {
        super();
    }

    /**
     * Calls super() with no message, so Throwable's message is null and the error's display
     * message supplies the text instead.
     */
    public SolbeTixException(AlaskaWebServiceError error) {
        super();
        this.error = error;
    }

    public SolbeTixException(String message) {
        super(message);
    }

    public SolbeTixException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public SolbeTixException(Throwable throwable) {
        super(throwable);
    }

    public boolean hasError() {
        return (error != null);
    }

    public AlaskaWebServiceError getError() {
        return error;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getLocalizedMessage()
     */
    @Override
    public String getLocalizedMessage() {
        String msg = getOverridenErrorMessage();
        if (msg == null) {
            msg = super.getLocalizedMessage();
        }
        return msg;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        String msg = getOverridenErrorMessage();
        if (msg == null) {
            msg = super.getMessage();
        }
        return msg;
    }

	/**
	 * Takes precedence over the error's display message in getMessage and getLocalizedMessage, but
	 * toString ignores it.
	 */
	public void overrideErrorMessage(String message) {
		mErrorMsg = message;
	}

    /* (non-Javadoc)
     * @see java.lang.Throwable#toString()
     */
    @Override
    public String toString() {
        String msg;
        if (error != null) {
            msg = String.format("Web Service Error. DisplayMessage = %s, ExceptionType = %s, HttpStatusCode = %s, HttpStatusCodeException = %s, " +
                    "ExceptionCode = %s, ExceptionMessage = %s",
                    error.getDisplayMessage(), error.getExceptionType(), error.getHttpStatusCode(),
                    error.getHttpStatusCodeException(), error.getExceptionCode(), error.getExceptionMessage());
        } else {
            msg = super.toString();
        }
        return msg;
    }

    /**
     * Order of precedence: the override text, then the error's non-null display message, else
     * null. For example, an error with display message X and no override yields X; after
     * overrideErrorMessage(Y) it yields Y.
     */
    private String getOverridenErrorMessage() {
        if (mErrorMsg != null) {
            return mErrorMsg;
        } else if (error != null && error.getDisplayMessage() != null) {
            return error.getDisplayMessage();
        }
        return null;
    }
}
