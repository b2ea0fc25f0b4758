/*
 * Yields the fragment's host activity each time it is invoked; requireActivity throws
 * IllegalStateException when the fragment is unattached.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class NewTripsRequireActivity7(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity = fragment.requireActivity()

}
