/*
 * Returns the fragment it was built with, unchanged, every time it is invoked.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.fragment.app.Fragment

internal class MembershipStatusFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
