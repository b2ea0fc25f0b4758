/*
 * Hands out the fragment's host activity only when invoked, not when this provider is built.
 */
package com.ixleto.android.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// Function0<androidx.fragment.app.FragmentActivity>
class HomeFragmentActivityProvider : () -> FragmentActivity {
    constructor(fragment: Fragment) {
      this.fragment = fragment
    }

    override operator fun invoke(): FragmentActivity {
      // requireActivity throws IllegalStateException if the fragment is not attached, so call this
      // only while attached.
      return this.fragment.requireActivity()
    }

    private val fragment: Fragment
}
