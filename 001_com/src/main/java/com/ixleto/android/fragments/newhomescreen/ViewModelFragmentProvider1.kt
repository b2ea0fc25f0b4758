/*
 * Returns the fragment it was built with, as a zero-argument producer.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider1(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
