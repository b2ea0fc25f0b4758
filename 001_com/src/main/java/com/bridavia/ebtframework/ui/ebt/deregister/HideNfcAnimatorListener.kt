/*
 * Animator listener that sets the given view to GONE when an animation ends.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideNfcAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
