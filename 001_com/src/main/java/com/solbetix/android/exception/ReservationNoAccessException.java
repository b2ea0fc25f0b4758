package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

/**
 * Separate subtype so callers can catch it on its own. Its message and toString behave as in
 * SolbeTixException, preferring an attached error's display message.
 */
public class ReservationNoAccessException extends SolbeTixException {

    public ReservationNoAccessException() {
        super();
    }

    public ReservationNoAccessException(AlaskaWebServiceError error) {
        super(error);
    }

    public ReservationNoAccessException(String message) {
        super(message);
    }

     public ReservationNoAccessException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ReservationNoAccessException(Throwable throwable) {
        super(throwable);
    }

	private static final long serialVersionUID = -359012894518985534L;

}
