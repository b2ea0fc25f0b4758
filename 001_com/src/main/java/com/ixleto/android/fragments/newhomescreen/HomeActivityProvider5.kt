package com.ixleto.android.fragments.newhomescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// Defers requireActivity() until the provider is invoked.
private class HomeActivityProvider5(private val fragment: Fragment) : () -> FragmentActivity {

    /**
     * Throws IllegalStateException if the fragment is not attached at call time.
     */
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
