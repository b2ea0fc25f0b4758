/*
 * Animator listener that sets the given view to GONE when the animation ends, so it leaves the
 * layout.
 */
package com.bridavia.ebtframework.ui.ebt.register

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideViewOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
