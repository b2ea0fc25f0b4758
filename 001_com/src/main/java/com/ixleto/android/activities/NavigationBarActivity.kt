package com.ixleto.android.activities

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the screens that show the bottom navigation bar (the tabs). Screens without the bar are
 * started from it through navigateToNonNavigationBarActivity.
 */
abstract class NavigationBarActivity : AppCompatActivity() {

    /**
     * Starts a screen that has no navigation bar. The intent carries the extras; without one, a
     * plain intent for the class is used.
     */
    fun navigateToNonNavigationBarActivity(activityClass: Class<*>, intent: Intent? = null) {
        startActivity(intent ?: Intent(this, activityClass))
    }

    companion object {
        /** Cleared by the account screen once a sign-out has gone through. */
        @JvmField
        var sNewHomeNavigationResetEvent: Boolean = false
    }
}
