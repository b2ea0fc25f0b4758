/*
 * Returns the fragment it was built with on every call, giving callers a fixed owner.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment

class BoardingPassOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
