/*
 * Supplies the fragment's host activity on each call, throwing if the fragment is not attached.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequiredActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
