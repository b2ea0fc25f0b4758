/*
 * Handles a tap on the drawer's account entry. It switches the activity to its account tab, then
 * records one analytics property that tells a view-account tap apart from a sign-in tap.
 */
@file:JvmName("NewDrawerAdapterKt")

package com.ixleto.android.adapters.newhomescreen

import android.app.Activity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.AlaskaUtil

/**
 * The activity must be a MainActivity, or the cast throws ClassCastException before anything is
 * tracked.
 */
internal fun processAccountClick(activity: Activity){
    (activity as MainActivity).goToAccountTab()
    if (AlaskaUtil.isUserSignedIn()) {
        AnalyticsManager.getInstance().trackProp3("Menu:View account")
    } else {
        AnalyticsManager.getInstance().trackProp3("Menu:Sign in")
    }
}
