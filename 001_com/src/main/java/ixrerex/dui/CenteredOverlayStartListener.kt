/*
 * When an animation starts, this moves the phone view so its center sits on the id card's current
 * center, using each view's translation plus half its size on each axis.
 */
package ixrerex.dui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CenteredOverlayStartListener(
    val host: NfcCardAnimationHost
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        val x = host.idCardView?.run {
            translationX + width / 2F
        }
        val y = host.idCardView?.run {
            translationY + height / 2F
        }

        x?.let { xPos ->
            y?.let { yPos ->
                host.phoneView?.run {
                    // Example: a card with translationX 40 and width 200 has its center at x 140,
                    // so a 100-wide phone gets translationX 140 - 50 = 90.
                    translationX = xPos - (host.phoneView?.width?.toFloat()?.div(2F)!!)
                    translationY = yPos - (host.phoneView?.height?.toFloat()?.div(2F)!!)
                }
            }
        }
        super.onAnimationStart(animation)
    }
}
