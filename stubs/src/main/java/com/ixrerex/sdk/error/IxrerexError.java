/*
 * Stand-in for the Ixrerex scan SDK's error (com.ixrerex.sdk.error.IxrerexError), which no registry
 * serves: why a scan session failed (code and message).
 */
package com.ixrerex.sdk.error;

import java.io.Serializable;

public final class IxrerexError implements Serializable {

    private final String code;
    private final String message;

    public IxrerexError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
