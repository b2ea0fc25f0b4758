package com.bridavia.ebtframework.util.ext

import android.view.View
import android.view.animation.AlphaAnimation

/**
 * Fades the view from transparent to opaque over 300 ms.
 */
fun View.fadeIn() {
    val fadeInAnimation = AlphaAnimation(0f, 1f)
        .apply {
            duration = 300
        }
    this.startAnimation(fadeInAnimation)
}
