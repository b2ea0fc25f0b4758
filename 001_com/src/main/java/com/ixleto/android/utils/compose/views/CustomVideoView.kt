/*
 * A VideoView whose measured size is derived from video dimensions that the caller supplies.
 */
package com.ixleto.android.utils.compose.views

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class CustomVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    private var mVideoWidth = 0
    private var mVideoHeight = 0

    /**
     * getDefaultSize uses the stored size only for an UNSPECIFIED spec and takes the spec's size
     * otherwise, so the 0 defaults matter only then.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use the width and height of the video for width/height.
        setMeasuredDimension(
            getDefaultSize(mVideoWidth, widthMeasureSpec),
            getDefaultSize(mVideoHeight, heightMeasureSpec)
        )
    }

    /**
     * Only stores the values and requests no relayout, so they take effect at the next measure
     * pass.
     */
    fun setVideoSize(width: Int, height: Int) {
        mVideoWidth = width
        mVideoHeight = height
    }

}
