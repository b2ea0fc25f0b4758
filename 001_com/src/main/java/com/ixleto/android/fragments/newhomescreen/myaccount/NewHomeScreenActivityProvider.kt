/*
 * Returns the fragment's host activity on each call; requireActivity throws IllegalStateException
 * if the fragment is detached.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class NewHomeScreenActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
