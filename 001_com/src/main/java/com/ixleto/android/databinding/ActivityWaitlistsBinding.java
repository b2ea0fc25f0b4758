/*
 * Wraps the view tree inflated from R.layout.activity_waitlists, exposing two TabLayouts and a
 * ViewPager as final fields. The inflate overloads build the tree and pass its root to bind. bind
 * requires all three children and reports the first one absent by resource name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityWaitlistsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout newAppTabs;

    @NonNull
    public final ViewPager pager;

    /**
     * A second TabLayout, separate from newAppTabs. bind requires both, so a tree carrying only
     * one of them fails with the absent id.
     */
    @NonNull
    public final TabLayout tabs;

    private ActivityWaitlistsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout newAppTabs,
                                     @NonNull ViewPager pager, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.newAppTabs = newAppTabs;
        this.pager = pager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaitlistsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaitlistsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. Attaching happens through addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_waitlists, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaitlistsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.new_app_tabs;
            TabLayout newAppTabs = ViewBindings.findChildViewById(rootView, id);
            if (newAppTabs == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // Reached only after new_app_tabs, pager and tabs were all found. The root must be a
            // LinearLayout, or this cast throws ClassCastException.
            return new ActivityWaitlistsBinding((LinearLayout) rootView, newAppTabs, pager, tabs);
        }
        // id still holds the lookup that failed. For example, it is R.id.pager when the first
        // TabLayout was found but the pager was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
