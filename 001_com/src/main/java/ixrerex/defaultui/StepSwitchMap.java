/*
 * Maps ScanStep ordinals to switch case numbers 1 through 16, so a switch over ScanStep can index
 * this array. Unlike CredentialPartSwitchMap, it writes each slot at a fixed literal index rather
 * than through ordinal(). The case numbers therefore follow the order of the writes below, not
 * ordinal order.
 */
package ixrerex.defaultui;

/**
 * Switch-case table indexed by {@link ScanStep} ordinal.
 */
public abstract class StepSwitchMap {
    public static final int[] $SwitchMap$ixrerex$dui$ScanStep;

    static {
        // Indices reach 15, so ScanStep needs at least 16 constants. Otherwise this initializer
        // throws ArrayIndexOutOfBoundsException, which the NoSuchFieldError catches do not handle.
        // Any slots beyond 15 stay 0.
        int[] switchMap = new int[ScanStep.values().length];
        try {
            ScanStep step = ScanStep.START;
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            // Cases leave ordinal order here: ordinals 9, 10, 8 and 7 get cases 7, 8, 9 and 10.
            switchMap[9] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[10] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[7] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            // Ordinal 1 is written late and gets case 12, not 2.
            switchMap[1] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[15] = 16;
        } catch (NoSuchFieldError e) {}
        // Published only after all sixteen slots from 0 to 15 are filled.
        $SwitchMap$ixrerex$dui$ScanStep = switchMap;
    }
}
