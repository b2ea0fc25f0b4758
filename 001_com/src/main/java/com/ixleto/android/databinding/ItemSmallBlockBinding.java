/*
 * Binds the item_small_block layout: a FrameLayout root holding one required
 * HomeScreenSmallBlockView under the id block. inflate loads the layout and passes the root to
 * bind. bind returns a binding when the child is found, or throws a NullPointerException naming
 * the id when it is absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.views.HomeScreenSmallBlockView;

public final class ItemSmallBlockBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as the custom view class, so a view under this id that is not a
     * HomeScreenSmallBlockView fails with a ClassCastException in bind.
     */
    @NonNull
    public final HomeScreenSmallBlockView block;

    private ItemSmallBlockBinding(@NonNull FrameLayout rootView,
            @NonNull HomeScreenSmallBlockView block) {
        this.rootView = rootView;
        this.block = block;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSmallBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSmallBlockBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        @NonNull
        View root = inflater.inflate(R.layout.item_small_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSmallBlockBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.block;
            // The only lookup here. If it returns null, the break leads to the error message built
            // from this id.
            HomeScreenSmallBlockView block = ViewBindings.findChildViewById(rootView, id);
            if (block == null) {
                break missingId;
            }

            // The root cast requires a FrameLayout at the top of the layout, or a
            // ClassCastException is thrown.
            return new ItemSmallBlockBinding((FrameLayout) rootView, block);
        }
        @NonNull
        String missingId =
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
