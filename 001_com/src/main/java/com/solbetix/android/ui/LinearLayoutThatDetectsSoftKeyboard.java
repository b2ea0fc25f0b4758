package com.solbetix.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener whether the soft keyboard is showing: while the keyboard is
 * up, the window's visible display frame ends well above the bottom of the root view.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    /**
     * Height loss, in dp, that counts as a keyboard rather than, say, a status bar change.
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 128;

    public interface Listener {
        public void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        this(context, null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears the state on every measure pass, not only on changes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listener != null) {
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            int screenHeight = getRootView().getHeight();
            int threshold = (int) (KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density);
            // Before the first layout the root view has no height yet; nothing can be said then.
            if (screenHeight > 0) {
                listener.onSoftKeyboardShown(screenHeight - frame.bottom > threshold);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
