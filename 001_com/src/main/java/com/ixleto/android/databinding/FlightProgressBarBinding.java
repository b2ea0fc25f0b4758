/*
 * Wraps the view tree from R.layout.flight_progress_bar, whose RelativeLayout root must contain an
 * ImageView with id ivPlaneSideFill. inflate builds the tree, and bind checks for that single
 * child. When it is absent, bind throws NullPointerException with the child's resource name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FlightProgressBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPlaneSideFill;

    private FlightProgressBarBinding(@NonNull RelativeLayout rootView,
                                     @NonNull ImageView ivPlaneSideFill) {
        this.rootView = rootView;
        this.ivPlaneSideFill = ivPlaneSideFill;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlightProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlightProgressBarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the optional parent only supplies layout parameters.
        // addView then needs that parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.flight_progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlightProgressBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivPlaneSideFill;
            ImageView ivPlaneSideFill = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaneSideFill == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so binding a tree whose root is another view
            // type throws ClassCastException even when the image view exists.
            return new FlightProgressBarBinding((RelativeLayout) rootView, ivPlaneSideFill);
        }
        // With only one lookup, id here can only be R.id.ivPlaneSideFill.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
