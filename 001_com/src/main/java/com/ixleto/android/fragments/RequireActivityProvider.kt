/*
 * Returns the fragment's host activity when invoked; requireActivity throws if the fragment is not
 * attached.
 */
package com.ixleto.android.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val fragment: Fragment) : kotlin.jvm.functions.Function0<FragmentActivity> {
    override operator fun invoke(): FragmentActivity = fragment.requireActivity()
}
