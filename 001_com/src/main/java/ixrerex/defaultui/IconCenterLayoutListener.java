/*
 * One-shot global layout listener. On its first layout pass it unregisters itself and shifts the
 * owner's icon left by half its width.
 */
package ixrerex.defaultui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Centers the icon horizontally once it has been laid out, then stops listening.
 */
public final class IconCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IconCenterLayout owner;

    public IconCenterLayoutListener(IconCenterLayout iconCenterLayout) {
        this.owner = iconCenterLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first stops this from running on every later layout pass. A null view or
        // observer just skips the removal.
        View view = owner.iconView;
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }

        AppCompatImageView iconView = owner.iconView;
        if (iconView != null) {
            // Width is integer-divided before negation, so a 51 px icon moves by -25 px.
            iconView.setTranslationX(-(float) (iconView.getWidth() / 2));
        }
    }
}
