/*
 * Opens a URL in a Custom Tab; context is typed Any but must be a Context, or the cast throws
 * ClassCastException.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

object InAppBrowser {
    fun openLink(context: Any, url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context as Context, Uri.parse(url))
    }
}
