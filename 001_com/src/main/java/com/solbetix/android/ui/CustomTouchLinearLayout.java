/*
 * A LinearLayout that can be locked so that none of its children respond to input. While locked,
 * it intercepts every touch before children see it and swallows D-pad key events. lock and unlock
 * flip the flag and dim or restore the view with an instant alpha animation. The flag and the look
 * change together, so lock and unlock should be used in pairs.
 */
package com.solbetix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * LinearLayout that can intercept all touch I/O (essentially try to mimic setEnabled(false)
 * without ghosting over all subviews
 */
public class CustomTouchLinearLayout extends LinearLayout
{
    private boolean mLocked = false;
    
    public CustomTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchLinearLayout(Context context) {
        this(context, null);
    }
    
    public void lock()
    {
    	mLocked = true;
    	// A zero-duration animation with fillAfter keeps the view at half opacity after it ends,
    	// which changes the look without disabling the children.
    	AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f); 
    	animation.setDuration(0);
    	animation.setFillAfter(true);
    	startAnimation(animation);    	
    }
    
    public void unlock()
    {
    	mLocked = false;
    	AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
    	animation.setDuration(0);
    	animation.setFillAfter(true);
    	startAnimation(animation);
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true while locked keeps touches from ever reaching child views.
        return mLocked;
    }
      
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Only the four D-pad directions are filtered; other keys go to the normal handling.
    	if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN
    			|| keyCode == KeyEvent.KEYCODE_DPAD_UP
    			|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
    			|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
    	{
    		// While locked it returns true, so the event is consumed; unlocked it returns false
    		// without calling super.
    		return mLocked;
    	}

    	return super.onKeyDown(keyCode, event);

    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN
    			|| keyCode == KeyEvent.KEYCODE_DPAD_UP
    			|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
    			|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
    	{
    		// Mirrors onKeyDown so key-up events for the D-pad are handled the same way.
    		return mLocked;
    	}
    	
    	return super.onKeyUp(keyCode, event);
    	
    }
    
    
}
