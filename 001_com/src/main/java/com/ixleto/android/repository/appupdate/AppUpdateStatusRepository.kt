/*
 * Tells whether the installed package has been updated since its first install by comparing two
 * PackageManager timestamps.
 */
package com.ixleto.android.repository.appupdate

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class AppUpdateStatusRepository(private val context: Context) {

    /**
     * Equal times mean no update: first 1000 and last 1000 give false, while last 2000 gives true.
     * NameNotFoundException also yields false.
     */
    fun isInstallFromUpdate(): Boolean {
        return try {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val firstInstallTime = packageInfo.firstInstallTime
            val lastUpdateTime = packageInfo.lastUpdateTime
            firstInstallTime != lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }
}
