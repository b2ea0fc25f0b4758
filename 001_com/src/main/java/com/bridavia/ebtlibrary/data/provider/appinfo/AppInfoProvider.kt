/*
 * Declares where the app's display name and version come from; lookup may throw
 * NameNotFoundException.
 */
package com.bridavia.ebtlibrary.data.provider.appinfo

import android.content.pm.PackageManager
import com.bridavia.ebtlibrary.model.AppInfo

interface AppInfoProvider {
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(): AppInfo
}
