package com.bridavia.ebtframework.ui.ebt.image

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Hides the view after running the animation set on it.
 */
class HideViewOnAnimationEnd(
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // GONE rather than INVISIBLE, so the view stops taking layout space.
        view.visibility = View.GONE
    }
}
