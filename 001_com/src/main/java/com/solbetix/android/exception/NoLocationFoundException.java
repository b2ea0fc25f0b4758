package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

/**
 * Separate subtype so callers can catch it on its own. Its message and toString behave as in
 * SolbeTixException, preferring an attached error's display message.
 */
public class NoLocationFoundException extends SolbeTixException {

    public NoLocationFoundException() {
        super();
    }

    public NoLocationFoundException(AlaskaWebServiceError error) {
        super(error);
    }

    public NoLocationFoundException(String message) {
        super(message);
    }

     public NoLocationFoundException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public NoLocationFoundException(Throwable throwable) {
        super(throwable);
    }

	private static final long serialVersionUID = -2796898161087539537L;

}
