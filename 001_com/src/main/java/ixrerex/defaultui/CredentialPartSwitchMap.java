/*
 * Builds a table from IxrerexCredentialPart ordinals to switch case numbers 1 through 7. A switch
 * over the enum indexes this array instead of depending on ordinals fixed when it was built.
 */
package ixrerex.defaultui;

import com.ixrerex.sdk.enums.IxrerexCredentialPart;

/**
 * Switch-case table indexed by {@link IxrerexCredentialPart} ordinal.
 */
public abstract class CredentialPartSwitchMap {
    public static final int[] $SwitchMap$com$ixrerex$sdk$enums$IxrerexCredentialPart;

    static {
        // Sized from the enum at runtime, so any constant not listed keeps 0 and matches no case.
        int[] switchMap = new int[IxrerexCredentialPart.values().length];
        // Each try catches NoSuchFieldError, so a constant missing from the loaded enum is skipped
        // rather than failing class initialization.
        try {
            switchMap[IxrerexCredentialPart.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.DOCUMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.DIGITAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.FACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.MULTIPART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[IxrerexCredentialPart.NFC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ixrerex$sdk$enums$IxrerexCredentialPart = switchMap;
    }
}
