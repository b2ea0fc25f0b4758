package com.solbetix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that can intercept all touch I/O (essentially try to mimic setEnabled(false)
 * without ghosting over all subviews
 */
public class CustomTouchFrameLayout extends FrameLayout
{
    private boolean mLocked = false;
    
    public CustomTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchFrameLayout(Context context) {
        this(context, null);
    }
    
    /**
     * Set the onclick and set intercept
     */
    public void interceptOnClick(boolean intercept, View.OnClickListener onClickListener)
    {
        // Setting a click listener makes the layout clickable, which it needs to receive
        // intercepted touches.
        this.setOnClickListener(onClickListener);
        mLocked = intercept;
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // True sends every touch to this layout instead of its children, so the listener from
        // interceptOnClick fires and children get nothing.
        return mLocked;
    }
    
    public boolean isInterceptOnClick()
    {
        return mLocked;
    }
}
