package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

/**
 * Separate subtype so callers can catch it on its own. Its message and toString follow
 * SolbeTixException when a web service error is attached.
 */
public class NoChangeException extends SolbeTixException {

    public NoChangeException() {
        super();
    }

    public NoChangeException(AlaskaWebServiceError error) {
        super(error);
    }

    public NoChangeException(String message) {
        super(message);
    }

    public NoChangeException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public NoChangeException(Throwable throwable) {
        super(throwable);
    }

	private static final long serialVersionUID = -5270233719942393396L;

}
