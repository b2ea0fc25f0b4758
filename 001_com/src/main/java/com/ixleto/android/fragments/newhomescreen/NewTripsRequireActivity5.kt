/*
 * Returns the fragment's activity when invoked; it fails with IllegalStateException through
 * requireActivity if no activity is attached.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class NewTripsRequireActivity5(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity = fragment.requireActivity()

}
