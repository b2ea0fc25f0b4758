package com.ixleto.android.utils.v2

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager

import androidx.browser.customtabs.CustomTabsIntent

import com.ixleto.android.R

import java.net.URLConnection

object ExternalLinkIntentsV2 {
    const val CHROME_PACKAGE = "com.android.chrome"
    const val EXTERNAL_QUERY_KEY = "Vkikp7klt"
    private const val SEARCH_KEY = "/search/?E="
    const val MILEAGE_PLAN_MEMBERSHIP_BENEFITS_PATH = "/mileage-plan/membership-benefits/2025-updates"
    const val AVIS_RENT_A_CAR = "/car-rental/"
    const val MILEAGE_PLAN_MEMBERSHIP_TERMS_AND_CONDITION_PATH =
        "mileage-plan/membership-benefits/guest-upgrades"
    const val ALASKA_UNLOCKED_PATH = "unlocked.solbetix.com"
    const val ALASKA_EXTRAS_PATH = "extras.solbetix.com"


    /** Starts a phone call from phone's dialer
     * @param context Current activity for use in context.startActivity
     * @param phoneNumber String representation of phone number.
     */
    fun callPhoneNumber(context: Context, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // The number goes into the tel: URI unchanged; ACTION_DIAL opens the dialer without
            // placing the call.
            data = Uri.parse("tel:$phoneNumber")
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can dial, so the tap has no effect.
        }
    }

    /**
     * Launches a device download for pdf resources.
     *
     * @param context Context
     * @param url String representing the uri used to load the content to download.
     * @param fileName String the intended file name for the download
     * @return Long the id of the enqueued download, or -1 if the url could not be parsed.
     */
    fun downloadPdf(context: Context, url: String, fileName: String?): Long {
        // On a parse failure the stack trace is printed and -1 is returned, so nothing is
        // enqueued.
        val uri = try { Uri.parse(url) } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return -1
        }
        val request = try { DownloadManager.Request(uri) } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return -1
        }

        // The MIME type is guessed from the url's file name and may be null when the extension is
        // unknown.
        val mimeType = URLConnection.guessContentTypeFromName(url)
        // Cookies stored for this url are sent with the download request.
        val cookie = CookieManager.getInstance().getCookie(url)
        request
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .addRequestHeader("Cookie", cookie)
            .addRequestHeader("content-type", "application/pdf")
            .setMimeType(mimeType)
            .setTitle(fileName) // Title of the Download Notification
            .setDescription(context.getString(R.string.downloading_file)) // Description of the Download Notification
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // Visibility of the download Notification
            // Uri of the destination file
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return downloadManager.enqueue(request)
    }

    /**
     * Launches a custom tab webpage tab for user to interact with an external webpage.
     *
     * @param context Current activity for use in context.startActivity
     * @param url String representation of the url to load in the custom tab.
     * @param packageName Packagename of a desired application to load the url.
     */
    fun openUrlViaCustomTabsIntent(context: Context, url: String, packageName: String = "") {
        try {
            val parsedUri = Uri.parse(url)
            val customTabsIntent = CustomTabsIntent.Builder().build()

            // An empty package name leaves the choice of browser to the system.
            if (packageName.isNotEmpty()) {
                customTabsIntent.intent.setPackage(packageName)
            }

            customTabsIntent.launchUrl(context, parsedUri)
        } catch (e: Exception) {
            // Failures to launch the custom tab are ignored.
        }
    }
    /**
     * Checks the url against a set of known perks urls and the external query key to decide
     * whether it should be opened externally.
     */
    fun openPerksLinksExternallyIfNeeded(urlToLoad: String): Boolean {
        val queryParams = StringUtilsV2.getQueryParams(urlToLoad)
        val perksUrls = listOf(
            SEARCH_KEY,
            MILEAGE_PLAN_MEMBERSHIP_BENEFITS_PATH,
            AVIS_RENT_A_CAR,
            MILEAGE_PLAN_MEMBERSHIP_TERMS_AND_CONDITION_PATH,
            ALASKA_EXTRAS_PATH,
            ALASKA_UNLOCKED_PATH,
        )

        // True when the url contains any perks fragment or has the external query key. This is a
        // plain substring check, so a fragment matches anywhere in the url.
        return perksUrls.any {
            urlToLoad.contains(it)
        }.or(
            queryParams.containsKey(EXTERNAL_QUERY_KEY)
        )

    }
}
