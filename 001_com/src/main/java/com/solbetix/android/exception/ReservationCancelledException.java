package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

/**
 * Separate subtype so callers can catch it on its own. Its message and toString behave exactly as
 * in SolbeTixException, preferring an attached error's display message.
 */
public class ReservationCancelledException extends SolbeTixException {

    public ReservationCancelledException() {
        super();
    }

    public ReservationCancelledException(AlaskaWebServiceError error) {
        super(error);
    }

    public ReservationCancelledException(String message) {
        super(message);
    }

     public ReservationCancelledException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ReservationCancelledException(Throwable throwable) {
        super(throwable);
    }

	private static final long serialVersionUID = 2460857578911168267L;

}
