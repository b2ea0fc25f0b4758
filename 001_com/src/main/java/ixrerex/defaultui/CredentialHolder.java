/*
 * A CredentialSource that also exposes its credential sub-part and document.
 */
package ixrerex.defaultui;

import com.ixrerex.sdk.document.IxrerexDocument;
import com.ixrerex.sdk.enums.IxrerexCredentialPart;

public interface CredentialHolder extends CredentialSource {
  IxrerexCredentialPart getCredentialSubPart();
  IxrerexDocument getDocument();
}
