/*
 * Reports through Listener, on every measure pass, whether the soft keyboard appears open, by
 * comparing this layout's proposed height with the screen height.
 */
package com.ixleto.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {
    private Listener listener;
    private final Rect rect = new Rect();
    private final DisplayMetrics displaymetrics = new DisplayMetrics();

    public interface Listener {
        void onSoftKeyboardShown(boolean shown);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity; any other context makes this cast fail.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.rect);
        int top = this.rect.top;
        activity.getWindowManager().getDefaultDisplay().getMetrics(this.displaymetrics);
        int screenHeightPixele = this.displaymetrics.heightPixels;
        // Screen height minus the visible frame's top minus this layout's height is taken as the
        // keyboard height, e.g. 1920 - 60 - 1000 = 860, above 1920 / 3 = 640, so shown.
        int actualKeyboardHeight = screenHeightPixele - top - proposedheight;
        Listener listener = this.listener;
        if (listener != null) {
            // Treat the keyboard as shown when it takes more than a third of the screen.
            listener.onSoftKeyboardShown(actualKeyboardHeight > screenHeightPixele / 3);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
