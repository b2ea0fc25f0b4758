/*
 * Returns the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * if the fragment is not attached.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class NewTripsRequireActivity1(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity = fragment.requireActivity()

}
