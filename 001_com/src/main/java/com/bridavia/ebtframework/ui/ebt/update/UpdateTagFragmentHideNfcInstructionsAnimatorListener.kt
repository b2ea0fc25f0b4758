/*
 * Sets the given view to View.GONE once the animation it listens to ends, removing the view from
 * layout as well as from sight.
 */
package com.bridavia.ebtframework.ui.ebt.update

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class UpdateTagFragmentHideNfcInstructionsAnimatorListener(
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }
}
