package com.ixleto.android.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.R

/**
 * Opens web links (drawer and account links, baggage and policy pages, partner sites) outside the
 * app, in the user's browser or the app that handles the link.
 */
object ExternalLinkIntents {

    /**
     * Starts an ACTION_VIEW intent for [url]. A link that no installed app can open (for example
     * an empty url) is ignored.
     */
    @JvmStatic
    fun openLink(context: Context?, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            log("ExternalLinkIntents", "No app to open $url")
        }
    }

    /**
     * Asks first whether the user wants to leave the app (R.string.leaveTheSite); OK opens [url]
     * as [openLink] does, Cancel only closes the question.
     */
    @JvmStatic
    fun promptAndOpenLink(context: Context, url: String) {
        AlertDialog.Builder(context)
            .setMessage(R.string.leaveTheSite)
            .setPositiveButton(android.R.string.ok) { _, _ -> openLink(context, url) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
