/*
 * Checks the two ways ExternalLinkIntents opens a web address: directly, and after a confirmation
 * dialog. Started activities are read from the Robolectric shadow of the application, which
 * records intents instead of launching them.
 */
package com.ixleto.android.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.ixleto.android.R
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ExternalLinkIntentsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * An activity that is created but not resumed is enough as the starting context.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).create().get()

    @Test
    fun aDrawerLinkOpensInTheBrowser() {
        ExternalLinkIntents.openLink(activity, "https://wifi.inflightinternet.com")

        // nextStartedActivity takes the oldest recorded intent off the queue, or returns null if
        // none is left.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://wifi.inflightinternet.com"), started.data)
    }

    @Test
    fun aPromptedLinkOpensOnlyAfterOk() {
        // Wraps the activity in the app theme, since the AppCompat dialog needs such a theme.
        val context = ContextThemeWrapper(activity, R.style.AppTheme)

        ExternalLinkIntents.promptAndOpenLink(context, "https://www.airline.example/search/")
        // Nothing starts until the user answers the dialog.
        assertNull(shadowOf(app).nextStartedActivity)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles the main looper so any work the click posted runs before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("https://www.airline.example/search/"), shadowOf(app).nextStartedActivity.data)
    }
}
