/*
 * Wraps the item_profile_composable layout, whose root is itself a ComposeView, so there are no
 * children to look up. bind only null-checks and casts the root, storing the same object both as
 * the root and as composeView.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class ItemProfileComposableBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;

    @NonNull
    public final ComposeView composeView;

    private ItemProfileComposableBinding(@NonNull ComposeView rootView,
            @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProfileComposableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProfileComposableBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        @NonNull
        View root = inflater.inflate(R.layout.item_profile_composable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProfileComposableBinding bind(View rootView) {
        // Explicit check so that a null root fails with the message rootView rather than later at
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws a ClassCastException if the layout root is not a ComposeView.
        ComposeView composeView = (ComposeView) rootView;

        // Both fields refer to one object, so getRoot() and composeView return the same view.
        return new ItemProfileComposableBinding(composeView, composeView);
    }
}
