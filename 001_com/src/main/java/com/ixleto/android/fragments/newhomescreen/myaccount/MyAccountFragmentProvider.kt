/*
 * Hands back the fragment passed at construction whenever it is invoked.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.fragment.app.Fragment

internal class MyAccountFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
