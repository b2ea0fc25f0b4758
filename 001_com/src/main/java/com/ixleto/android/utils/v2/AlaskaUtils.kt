package com.ixleto.android.utils.v2

import android.content.pm.PackageManager

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.Support
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.urbanairship.UAirship

import java.io.InputStream

object AlaskaUtils {
    /** This build has one flavor, the current app; the legacy flavor is not built. */
    fun isLegacyBuildFlavor(): Boolean = false

    fun getStaticSupportInfo(): Support {
        val supportInfoAsset: InputStream = AlaskaApplication.getInstance().assets.open("supportinfo.json")
        // The whole stream is read, and the stream is closed before parsing.
        val buffer = supportInfoAsset.readBytes()
        supportInfoAsset.close()

        // The asset bytes are decoded as UTF-8, then Gson maps the parsed tree to Support.
        val jsonObject = JsonParser.parseString(String(buffer, Charsets.UTF_8))
        return Gson().fromJson(jsonObject, Support::class.java)
    }
    /**
     * Check if the device is supported to use NFC feature
     */
    fun isDeviceNFCSupported(): Boolean {
        return UAirship.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)
    }
    /**
     * Check if an app with the given package name is installed
     * @param packageName: package name of app to check if installed
     */
    fun isApplicationPackageInstalled(packageName: String): Boolean =
        try {
            UAirship
                .getPackageManager()
                .getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Returns the Optimizely user id used for FCAA.
     */
    fun getOptimizelyUserIdForFCAA(): String {
        return AlaskaApplication.getOptimizely().getUserId()
    }
}
