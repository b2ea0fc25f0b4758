/*
 * Before its animation runs, this puts the host's id card in a fixed start pose: shifted from
 * host.baseX by half their difference less half cardWidth, lowered 15% of cardHeight, and scaled
 * up 10%.
 */
package ixrerex.dui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.math.abs

class IdCardStartListener(
    val host: NfcCardAnimationHost
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        host.idCardView?.translationX = host.baseX + ((abs(host.baseX - host.idCardView!!.width)) / 2F) - host.cardWidth / 2F
        host.idCardView?.translationY = host.cardHeight * 0.15f
        host.idCardView?.scaleX = 1.1f
        host.idCardView?.scaleY = 1.1f
        super.onAnimationStart(animation)
    }
}
