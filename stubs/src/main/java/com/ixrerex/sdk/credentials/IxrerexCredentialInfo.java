/*
 * Stand-in for the Ixrerex scan SDK's credential info (com.ixrerex.sdk.credentials.IxrerexCredentialInfo),
 * which no registry serves: names one credential (document) captured in a scan session; the result
 * of the session gives each credential's own result for it.
 */
package com.ixrerex.sdk.credentials;

import java.io.Serializable;

public final class IxrerexCredentialInfo implements Serializable {

    private final String documentType;

    public IxrerexCredentialInfo(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentType() {
        return documentType;
    }
}
