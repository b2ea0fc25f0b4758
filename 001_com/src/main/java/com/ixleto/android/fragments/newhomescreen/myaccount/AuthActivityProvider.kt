/*
 * Supplies the fragment's host activity on demand; requireActivity throws IllegalStateException if
 * the fragment is not attached when invoked.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class AuthActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
