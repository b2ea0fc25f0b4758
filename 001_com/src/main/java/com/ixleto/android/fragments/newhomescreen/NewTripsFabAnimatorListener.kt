/*
 * Listens to an animation for a NewTripsFragment. Only the end callback touches the UI, where it
 * hides the fragment's blur view. The start, cancel and repeat callbacks just log under the
 * fragment's tag.
 */
package com.ixleto.android.fragments.newhomescreen

import android.animation.Animator
import android.util.Log
import android.view.View

/**
 * Hides the blur overlay of the trips screen once the fab animation has ended.
 */

class NewTripsFabAnimatorListener(private val fragment: NewTripsFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        Log.d(NewTripsFragment.LOG_TAG, "Do nothing on start of animation")
    }

    /**
     * The Animator class also calls this after a cancel, so the blur is hidden when the animation
     * is cancelled too.
     */
    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.blur.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
        Log.d(NewTripsFragment.LOG_TAG, "Do nothing on cancel of animation")
    }

    override fun onAnimationRepeat(animation: Animator) {
        Log.d(NewTripsFragment.LOG_TAG, "Do nothing on repeat of animation")
    }

}
