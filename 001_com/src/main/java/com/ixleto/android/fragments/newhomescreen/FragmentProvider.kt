/*
 * Wraps one Fragment as a function that returns that same instance on every call.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
