/*
 * Stand-in for the Ixrerex identity-document scan SDK's entry class (com.ixrerex.sdk.IxrerexSDK), which no
 * registry serves: the permission checks the app makes before it starts the scan screen. The scan
 * needs the camera, so the SDK asks for the CAMERA permission.
 */
package com.ixrerex.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class IxrerexSDK {

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA};

    private IxrerexSDK() {
    }

    public static boolean hasAllRequiredPermissions(Context context) {
        return getMissingPermissions(context).length == 0;
    }

    public static String[] getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
