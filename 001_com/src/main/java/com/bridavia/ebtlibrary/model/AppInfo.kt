/*
 * A plain pair of app name and version, with no JSON name annotations.
 */
package com.bridavia.ebtlibrary.model

data class AppInfo(
    val appName: String,
    val appVersion: String
)
