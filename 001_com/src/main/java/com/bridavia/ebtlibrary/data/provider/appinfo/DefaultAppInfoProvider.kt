/*
 * Reads the app's display name through its label resource id and the version name from the package
 * manager; a failed package lookup surfaces as NameNotFoundException.
 */
package com.bridavia.ebtlibrary.data.provider.appinfo

import android.content.Context
import android.content.pm.PackageManager
import com.bridavia.ebtlibrary.model.AppInfo

class DefaultAppInfoProvider(private val context: Context) :
    AppInfoProvider {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getAppInfo(): AppInfo {
        val appName = context.getString(context.applicationInfo.labelRes)
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return AppInfo(appName, appVersion)
    }
}
