/*
 * When an animation is cancelled, this clears the host's running flag, so the end callback that
 * follows a cancel starts nothing. After a normal end, it resets all four host views and asks the
 * host to start its next animation.
 */
package ixrerex.dui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(
    val host: NfcCardAnimationHost
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        host.running = false
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (host.running) {
            host.backView?.let { AnimationViewUtils.resetView(it) }
            host.frontView?.let { AnimationViewUtils.resetView(it) }
            host.idCardView?.let { AnimationViewUtils.resetView(it) }
            host.phoneView?.let { AnimationViewUtils.resetView(it) }

            host.startNextAnimation()
        }
    }
}
