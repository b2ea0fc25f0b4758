/*
 * Supplies the fragment's host activity on each invoke, throwing IllegalStateException from
 * requireActivity while the fragment is detached.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class NewTripsRequireActivity3(
    private val fragment: Fragment,
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity = fragment.requireActivity()

}
