/*
 * Keeps an IndicatorView's active index in step with the selected ViewPager2 page.
 */
package ixrerex.defaultui;

import androidx.viewpager2.widget.ViewPager2;

import com.ixrerex.defaultui.view.IndicatorView;

public final class IndicatorPageListener extends ViewPager2.OnPageChangeCallback {
    public final IndicatorView indicatorView;

    public IndicatorPageListener(IndicatorView view) {
        indicatorView = view;
    }

    @Override
    public final void onPageSelected(int position) {
        indicatorView.indicatorActive = position;
        // Forces a redraw so the new active index shows.
        indicatorView.invalidate();
    }
}
