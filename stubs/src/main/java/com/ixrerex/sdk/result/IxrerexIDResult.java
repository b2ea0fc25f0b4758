/*
 * Stand-in for the Ixrerex scan SDK's identity-document result (com.ixrerex.sdk.result.IxrerexIDResult),
 * which no registry serves: the fields read from a scanned passport or ID card.
 */
package com.ixrerex.sdk.result;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IxrerexIDResult extends IxrerexCredentialResult {

    private final LinkedHashMap<String, String> fields;

    public IxrerexIDResult(Map<String, String> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
