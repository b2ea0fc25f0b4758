/*
 * Marks a failure as I/O-related so callers can catch it on its own; every constructor passes
 * straight to SolbeTixException, which supplies the message, error and toString behaviour.
 */
package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

public class AlaskaIOException extends SolbeTixException {

    public AlaskaIOException() {
        super();
    }

    public AlaskaIOException(AlaskaWebServiceError error) {
        super(error);
    }

    public AlaskaIOException(String message) {
        super(message);
    }

    public AlaskaIOException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AlaskaIOException(Throwable throwable) {
        super(throwable);
    }

    private static final long serialVersionUID = -6049417548288428471L;

}
