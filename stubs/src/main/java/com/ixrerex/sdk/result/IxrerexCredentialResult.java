/*
 * Stand-in for the Ixrerex scan SDK's per-credential result base type, which no registry serves:
 * IxrerexResult.getResult gives one of these for each captured credential.
 */
package com.ixrerex.sdk.result;

import java.io.Serializable;

public abstract class IxrerexCredentialResult implements Serializable {
}
