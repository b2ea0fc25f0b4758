/*
 * When the animation starts, this hides the front view, sets both card faces' camera distance to
 * index times scale, and clears the host's pending flag. When it ends, it hides the back view and
 * removes each given view from the host's container layout.
 */
package ixrerex.dui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import java.util.ArrayList

class RemoveViewsListener(
    val host: NfcCardAnimationHost,
    val index: Int,
    val scale: Float,
    val views: ArrayList<ImageView>
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        host.backView?.alpha = 0F
        for (view in views) {
            host.containerLayout?.removeView(view)
        }
        super.onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        host.frontView?.alpha = 0F
        host.frontView?.cameraDistance = index * scale
        host.backView?.cameraDistance = index * scale
        host.pending = false
        super.onAnimationStart(animation)
    }
}
