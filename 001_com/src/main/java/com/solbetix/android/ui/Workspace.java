/*
 * Pages its children by scrolling the group itself: screen i spans x from i times the width to the
 * next multiple, so the scroll offset chooses the screen. onInterceptTouchEvent decides whether a
 * horizontal drag has begun, and onTouchEvent moves the scroll with the finger. On release,
 * snapToScreen records the target in mNextScreen and starts a Scroller animation. computeScroll
 * then advances the scroll each frame and, once the Scroller is done, makes the target the current
 * screen. mNextScreen holds INVALID_SCREEN whenever no snap is pending.
 */
package com.solbetix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child is one screen as wide as the workspace, laid out side by side,
 * and a swipe snaps to the neighbouring screen. The listener hears when a snap to another screen
 * starts (onScreenChanging), when it has settled (onScreenChanged), and when screens are added or
 * removed. While the current screen is locked, swipes are left to the children.
 */
public class Workspace extends ViewGroup {

    public interface OnScreenChangeListener {
        public void onScreenChanging(View newScreen, int newScreenIndex);
        public void onScreenChanged(View newScreen, int newScreenIndex);
        public void onScreenAdded(View view);
        public void onScreenRemoved(View view);
    }

    private static final int INVALID_SCREEN = -1;
    /**
     * Fling speed, in dp per second, that moves to the neighbouring screen however little the
     * current one has been dragged.
     */
    private static final int SNAP_VELOCITY_DP = 600;
    /**
     * Snap length in milliseconds for a full screen width; shorter distances get proportionally
     * less time.
     */
    private static final int MAX_SNAP_DURATION = 400;

    private int mCurrentScreen = 0;
    /**
     * Set by snapToScreen; cleared by computeScroll when the snap ends, or by setCurrentScreenNow.
     */
    private int mNextScreen = INVALID_SCREEN;
    private boolean mLocked = false;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mSnapVelocity;
    /**
     * mLastMotionX is the x of the last handled move, for step-by-step dragging; mDownMotionX is
     * the touch-down x, for the slop test.
     */
    private float mLastMotionX;
    private float mDownMotionX;
    private boolean mDragging = false;

    private OnScreenChangeListener mListener;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts dp to pixels; at density 2.0 the threshold is 1200 px per second.
        mSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    public Workspace(Context context) {
        this(context, null);
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * The screen a running snap is heading for, otherwise the current screen.
     */
    public int getNextOrCurrentScreen() {
        return mNextScreen != INVALID_SCREEN ? mNextScreen : mCurrentScreen;
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public View getScreenAt(int index) {
        return getChildAt(index);
    }

    public void lockCurrentScreen() {
        mLocked = true;
    }

    public void unlockCurrentScreen() {
        mLocked = false;
    }

    /**
     * Scrolls to the screen. An index out of range is clamped.
     */
    public void setCurrentScreen(int index) {
        snapToScreen(index);
    }

    /**
     * Jumps to the screen without scrolling; the listener hears onScreenChanged.
     */
    public void setCurrentScreenNow(int index) {
        // Stopping a running snap keeps its leftover frames in computeScroll from moving the
        // scroll away from the jump target.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mCurrentScreen = clamp(index);
        mNextScreen = INVALID_SCREEN;
        // Before the first layout the width is 0, so this scrolls to 0; onLayout then scrolls to
        // the right offset, because the Scroller is finished.
        scrollTo(mCurrentScreen * getWidth(), 0);
        invalidate();
        if (mListener != null) {
            mListener.onScreenChanged(getChildAt(mCurrentScreen), mCurrentScreen);
        }
    }

    private int clamp(int index) {
        // With 5 children, 7 becomes 4 and -2 becomes 0; with no children the result is 0.
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mListener != null) {
            mListener.onScreenAdded(child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (mListener != null) {
            mListener.onScreenRemoved(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Each child is exactly as wide as the workspace; the height spec is passed through
        // unchanged.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // An AT_MOST spec takes the tallest child capped at the spec size (limit 800 with children
        // 500 and 600 gives 600); UNSPECIFIED takes the tallest child.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, maxChildHeight) : maxChildHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Screen i sits at i times the width, so scrolling to it means scrolling to that offset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Removing screens can leave the index past the end; a size change moves the offset.
        mCurrentScreen = clamp(mCurrentScreen);
        // While a snap runs, computeScroll owns the scroll position.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; postInvalidate asks for
        // another frame, which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // Computed before the commit, so a snap back to the same screen clears the target
            // without telling the listener.
            final boolean changed = mNextScreen != mCurrentScreen;
            mCurrentScreen = clamp(mNextScreen);
            mNextScreen = INVALID_SCREEN;
            if (changed && mListener != null) {
                mListener.onScreenChanged(getChildAt(mCurrentScreen), mCurrentScreen);
            }
        }
    }

    private void snapToScreen(int whichScreen) {
        if (getChildCount() == 0) {
            return;
        }
        whichScreen = clamp(whichScreen);
        // onScreenChanging fires only when the target differs from the current screen.
        if (whichScreen != mCurrentScreen && mListener != null) {
            mListener.onScreenChanging(getChildAt(whichScreen), whichScreen);
        }
        mNextScreen = whichScreen;

        final int delta = whichScreen * getWidth() - getScrollX();
        // Width 1000 and delta -250 give 250 * 400 / 1000 = 100 ms; a full width or more gives 400
        // ms; zero width gives 0.
        final int duration = getWidth() > 0 ? Math.min(MAX_SNAP_DURATION, Math.abs(delta) * MAX_SNAP_DURATION / getWidth()) : 0;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    private void snapToDestination() {
        final int width = getWidth();
        // Rounds to the nearest screen: at width 1000, scroll 1600 gives (1600 + 500) / 1000 = 2,
        // and 1400 gives 1.
        snapToScreen(width > 0 ? (getScrollX() + width / 2) / width : mCurrentScreen);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are never intercepted, so the children get the whole gesture.
        if (mLocked) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownMotionX = mLastMotionX = ev.getX();
            // A touch during a snap catches the screens where they are.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // The drag starts only once the finger is past the touch slop; resetting mLastMotionX
            // keeps that slop distance from becoming a jump.
            if (!mDragging && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                mDragging = true;
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        // Returning true takes the rest of the gesture from the child under the finger.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed.
        if (mLocked || getChildCount() == 0) {
            return false;
        }
        // Created lazily for each gesture and released in endDrag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Stops the running snap so the Scroller no longer drives the scroll while the finger
            // does.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mDownMotionX = mLastMotionX = ev.getX();
            break;

        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                mDragging = true;
                mLastMotionX = ev.getX();
            }
            if (mDragging) {
                // Moving the finger left gives a positive delta, which scrolls toward higher
                // screens; the scroll is clamped to 0 through (count - 1) * width, which is 2000
                // for three screens 1000 wide.
                final int deltaX = (int) (mLastMotionX - ev.getX());
                mLastMotionX = ev.getX();
                final int maxScroll = (getChildCount() - 1) * getWidth();
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // Velocity is in pixels per second, capped at the system's maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                final int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity is a rightward fling, toward the previous screen; at density
                // 2.0, 1500 px/s beats 1200 and moves a screen however short the drag. Slower
                // releases snap to the nearest screen.
                if (velocityX > mSnapVelocity && mCurrentScreen > 0) {
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -mSnapVelocity && mCurrentScreen < getChildCount() - 1) {
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    snapToDestination();
                }
            }
            endDrag();
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag settles on the nearest screen, ignoring velocity.
            if (mDragging) {
                snapToDestination();
            }
            endDrag();
            break;
        }
        // Returning true keeps the later events of this gesture coming here.
        return true;
    }

    /**
     * Resets the drag flag and releases the tracker, so the next gesture starts with neither.
     */
    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
