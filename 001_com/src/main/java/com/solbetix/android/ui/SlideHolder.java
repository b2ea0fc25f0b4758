package com.solbetix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sliding menu container. The first child is the menu, laid out at the left edge; the second is
 * the content, which slides right by the menu's width to reveal it. While the menu is open, a tap
 * on the visible part of the content closes it instead of reaching the content.
 */
public class SlideHolder extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private boolean mOpened = false;
    private boolean mAnimating = false;

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolder(Context context) {
        this(context, null);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    public void toggle() {
        setOpened(!mOpened);
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Without both children only the state changes.
     */
    private void setOpened(boolean opened) {
        if (mOpened == opened) {
            return;
        }
        mOpened = opened;

        final View menu = getMenuView();
        final View content = getContentView();
        if (menu != null && content != null) {
            if (opened) {
                menu.setVisibility(View.VISIBLE);
            }
            content.animate().cancel();
            mAnimating = true;
            content.animate()
                    .translationX(opened ? menu.getWidth() : 0)
                    .setDuration(ANIMATION_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mAnimating = false;
                            // Hidden once closed, so the menu never shows through the content.
                            if (!mOpened) {
                                menu.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final View menu = getMenuView();
        final View content = getContentView();
        if (menu != null && content != null) {
            // The menu keeps its own width at the left edge. Outside an animation the content
            // sits where the current state puts it, which also covers open() before the first
            // layout, when the menu had no width yet.
            menu.layout(0, 0, menu.getMeasuredWidth(), bottom - top);
            if (!mAnimating) {
                menu.setVisibility(mOpened ? View.VISIBLE : View.INVISIBLE);
                content.setTranslationX(mOpened ? menu.getMeasuredWidth() : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final View menu = getMenuView();
        return mOpened && menu != null && ev.getX() >= menu.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final View menu = getMenuView();
        if (mOpened && menu != null && ev.getX() >= menu.getWidth()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
