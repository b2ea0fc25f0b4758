/*
 * Declares a single hook that sets up express check-in dependencies from a Context.
 */
package com.ixleto.android.checkin.repository

import android.content.Context

interface ExpressCheckInRepository {
    fun initializeExpressCheckInDependencies(context: Context)
}
