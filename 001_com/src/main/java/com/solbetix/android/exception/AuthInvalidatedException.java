package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

/**
 * Separate subtype so callers can catch it on its own. Its message and toString follow
 * SolbeTixException, including the web service error's display message.
 */
public class AuthInvalidatedException extends SolbeTixException {

    public AuthInvalidatedException() {
        super();
    }

    public AuthInvalidatedException(AlaskaWebServiceError error) {
        super(error);
    }

    public AuthInvalidatedException(String message) {
        super(message);
    }

     public AuthInvalidatedException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AuthInvalidatedException(Throwable throwable) {
        super(throwable);
    }

	private static final long serialVersionUID = -6660754499412013526L;

}
