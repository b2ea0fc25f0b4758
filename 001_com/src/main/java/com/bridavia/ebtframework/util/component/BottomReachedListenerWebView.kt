/*
 * A WebView that calls a listener on each scroll event that leaves the viewport within a tolerance
 * of the bottom of its content. The listener can fire many times while the user scrolls near the
 * bottom.
 */
package com.bridavia.ebtframework.util.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class BottomReachedListenerWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {
    /**
     * The tolerance in pixels on either side of the bottom position, 0 until a caller sets it.
     */
    private var allowedDifference = 0
    private var onBottomReachedListener: OnBottomReachedListener? = null

    interface OnBottomReachedListener {
        fun onBottomReached(view: View?)
    }

    fun setOnBottomReachedListener(
        bottomReachedListener: OnBottomReachedListener,
        allowedDifference: Int? = null
    ) {
        onBottomReachedListener = bottomReachedListener

        // A null tolerance keeps the value set before.
        allowedDifference?.let { this.allowedDifference = it }
    }

    fun clearOnBottomReachedListener() {
        onBottomReachedListener = null
    }

    override fun onScrollChanged(left: Int, top: Int, oldleft: Int, oldtop: Int) {
        // Scroll position at which the bottom of the content is visible
        val diff: Int = Math.floor((contentHeight * resources.displayMetrics.density - height).toDouble()).toFloat().toInt()

        val topDiff = scrollY - allowedDifference
        val bottomDiff = scrollY + allowedDifference
        // Example: contentHeight 1000, density 2 and height 1800 give diff 200, and a tolerance of
        // 10 then fires for scrollY from 190 to 210.
        if (bottomDiff >= diff && topDiff <= diff) {
            if (onBottomReachedListener != null) {
                onBottomReachedListener!!.onBottomReached(this)
            }
        }

        super.onScrollChanged(left, top, oldleft, oldtop)
    }
}
