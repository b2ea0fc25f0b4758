package com.ixleto.android.utils

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode

/**
 * Helper function to inflate ViewBinding inside an AppCompatActivity.
 */
fun <T : ViewBinding> AppCompatActivity.viewBinding(bindingInflater: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        // Runs once, on first access. LazyThreadSafetyMode.NONE adds no locking, so first access
        // must come from a single thread, normally the main thread.
        bindingInflater.invoke(layoutInflater)
    }

/**
 * Helper function to inflate ViewBinding inside a Fragment.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
