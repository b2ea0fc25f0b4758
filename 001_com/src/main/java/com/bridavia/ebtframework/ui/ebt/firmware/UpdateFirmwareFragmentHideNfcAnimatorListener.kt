/*
 * Sets the wrapped view to GONE once the watched animation ends, which Android also signals after
 * a cancel.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class UpdateFirmwareFragmentHideNfcAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
