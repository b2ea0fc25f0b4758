/*
 * Stand-in for the Ixrerex scan SDK's session result (com.ixrerex.sdk.result.IxrerexResult), which no
 * registry serves: what the scan screen hands back in its EXTRA_RESULT extra. A successful session
 * lists its credentials with a result for each, and the Ixrerex account and workflow execution the
 * captured images were submitted to; a failed one carries its error.
 */
package com.ixrerex.sdk.result;

import com.ixrerex.sdk.credentials.IxrerexCredentialInfo;
import com.ixrerex.sdk.error.IxrerexError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class IxrerexResult implements Serializable {

    private final LinkedHashMap<IxrerexCredentialInfo, IxrerexCredentialResult> results;
    private final IxrerexError error;
    private final String accountId;
    private final String workflowExecutionId;

    private IxrerexResult(LinkedHashMap<IxrerexCredentialInfo, IxrerexCredentialResult> results, IxrerexError error,
                          String accountId, String workflowExecutionId) {
        this.results = results;
        this.error = error;
        this.accountId = accountId;
        this.workflowExecutionId = workflowExecutionId;
    }

    public static IxrerexResult success(LinkedHashMap<IxrerexCredentialInfo, IxrerexCredentialResult> results,
                                        String accountId, String workflowExecutionId) {
        return new IxrerexResult(new LinkedHashMap<>(results), null, accountId, workflowExecutionId);
    }

    public static IxrerexResult failure(IxrerexError error) {
        return new IxrerexResult(new LinkedHashMap<>(), error, null, null);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public List<IxrerexCredentialInfo> getCredentialInfos() {
        return new ArrayList<>(results.keySet());
    }

    public IxrerexCredentialResult getResult(IxrerexCredentialInfo credentialInfo) {
        return results.get(credentialInfo);
    }

    public IxrerexError getError() {
        return error;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getWorkflowExecutionId() {
        return workflowExecutionId;
    }
}
