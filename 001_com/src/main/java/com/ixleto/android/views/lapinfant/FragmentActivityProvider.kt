package com.ixleto.android.views.lapinfant

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Supplies the fragment's hosting activity as the default view model owner.
 */
class FragmentActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so invoke only
     * while attached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
