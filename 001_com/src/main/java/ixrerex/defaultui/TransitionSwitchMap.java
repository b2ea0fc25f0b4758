/*
 * Smaller ScanStep table that gives cases 1 to 5 to five ordinals. Every other ordinal stays 0 and
 * falls through to a switch's default branch.
 */
package ixrerex.defaultui;

/**
 * Switch-case table indexed by {@link ScanStep} ordinal.
 */
public abstract class TransitionSwitchMap {
    public static final int[] $SwitchMap$ixrerex$dui$ScanStep;

    static {
        // For example, ordinal 11 yields case 1, ordinal 1 case 2, and ordinal 3 case 0. ScanStep
        // must have at least 16 constants for index 15.
        int[] switchMap = new int[ScanStep.values().length];
        try {
            ScanStep step = ScanStep.START;
            switchMap[11] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[7] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[15] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ScanStep step = ScanStep.START;
            switchMap[13] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ixrerex$dui$ScanStep = switchMap;
    }
}
