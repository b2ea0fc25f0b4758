package com.solbetix.android.exception;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class AlaskaExceptionFactory {

    /**
     * The error must be non-null because its cause is read first. The domain and code test runs
     * before the cause checks, so code 103 always yields an IO exception.
     */
    public static SolbeTixException getException(String message, com.lanvenix.http.Error error) {
        SolbeTixException ex;

        Throwable cause = error.getCause();

        // if its an IO related error return it in the IO exception and if its something else
        // slap it in a normal SolbeTixException
        if (error.getDomain() != null && error.getDomain().equals("HttpGetTaskErrorDomain") &&
                error.getCode() == 103) {
            ex = new AlaskaIOException(message, cause);
        } else if (cause instanceof SolbeTixException) {
            // An existing app exception is returned unchanged, and the message argument is
            // dropped.
            ex = (SolbeTixException)cause;
        } else if (cause instanceof IOException || cause instanceof ClientProtocolException) {
            ex = new AlaskaIOException(message, cause);
        } else {
            ex = new SolbeTixException(message, cause);
        }

        return ex;
    }

}
