/*
 * Wraps the view tree from R.layout.fragment_home, whose root is a SwipeRefreshLayout containing a
 * floating action button, a CardView and a RecyclerView. inflate builds the tree, and bind looks
 * up those three children, failing with the resource name of the first absent one. Unlike the
 * other fields, homepageRefresh is not looked up. It is the root itself, so getRoot() and
 * homepageRefresh return the same object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final FloatingActionButton apiSwitcher;

    @NonNull
    public final CardView drawerToggle;

    @NonNull
    public final RecyclerView homepageContent;

    /**
     * Same object as rootView, so refresh handling set through either field applies to the single
     * SwipeRefreshLayout at the top of the tree.
     */
    @NonNull
    public final SwipeRefreshLayout homepageRefresh;

    private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
                                @NonNull FloatingActionButton apiSwitcher,
                                @NonNull CardView drawerToggle,
                                @NonNull RecyclerView homepageContent,
                                @NonNull SwipeRefreshLayout homepageRefresh) {
        this.rootView = rootView;
        this.apiSwitcher = apiSwitcher;
        this.drawerToggle = drawerToggle;
        this.homepageContent = homepageContent;
        this.homepageRefresh = homepageRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters. Attaching through
        // addView requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.api_switcher;
            FloatingActionButton apiSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (apiSwitcher == null) {
                break missingId;
            }

            id = R.id.drawer_toggle;
            CardView drawerToggle = ViewBindings.findChildViewById(rootView, id);
            if (drawerToggle == null) {
                break missingId;
            }

            id = R.id.homepage_content;
            RecyclerView homepageContent = ViewBindings.findChildViewById(rootView, id);
            if (homepageContent == null) {
                break missingId;
            }

            // No id lookup or null check is needed, because the root is passed in non-null. This
            // cast throws ClassCastException if the root is not a SwipeRefreshLayout, before the
            // constructor call's identical cast runs.
            SwipeRefreshLayout homepageRefresh = (SwipeRefreshLayout) rootView;

            return new FragmentHomeBinding((SwipeRefreshLayout) rootView, apiSwitcher, drawerToggle,
                    homepageContent, homepageRefresh);
        }
        // id can only be one of the three looked-up ids, because the homepageRefresh step never
        // breaks out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
