/*
 * Binds the views of the fragment_native_book_trip layout to typed final fields: a LinearLayout
 * root holding two ComposeViews, two FrameLayouts and a ProgressBar. Either inflate overload
 * produces the root view and hands it to bind. bind looks up every child by id and builds the
 * binding only when all five are present. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentNativeBookTripBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot typed as LinearLayout, because bind casts the root to
     * that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView headerComposeView;

    @NonNull
    public final ComposeView nativeBookingComposeView;

    @NonNull
    public final FrameLayout nativeBookingProgress;

    @NonNull
    public final FrameLayout nativeBookingWebViewContainer;

    @NonNull
    public final ProgressBar nativeBookingWebViewTopProgress;

    /**
     * Private, so instances come only from bind, which has already checked that each argument is
     * non-null.
     */
    private FragmentNativeBookTripBinding(
            @NonNull LinearLayout rootView,
            @NonNull ComposeView headerComposeView,
            @NonNull ComposeView nativeBookingComposeView,
            @NonNull FrameLayout nativeBookingProgress,
            @NonNull FrameLayout nativeBookingWebViewContainer,
            @NonNull ProgressBar nativeBookingWebViewTopProgress
    ) {
        this.rootView = rootView;
        this.headerComposeView = headerComposeView;
        this.nativeBookingComposeView = nativeBookingComposeView;
        this.nativeBookingProgress = nativeBookingProgress;
        this.nativeBookingWebViewContainer = nativeBookingWebViewContainer;
        this.nativeBookingWebViewTopProgress = nativeBookingWebViewTopProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentNativeBookTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since parent.addView is called on it.
     */
    @NonNull
    public static FragmentNativeBookTripBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passes false to the inflater even when attaching, so parent only supplies layout params
        // here and the add happens explicitly below.
        View root = inflater.inflate(R.layout.fragment_native_book_trip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNativeBookTripBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        missingId: {
            // The id is set before each lookup so that, on a break, it still names the view just
            // found missing. If several are missing, the first in this order is reported.
            id = R.id.headerComposeView;
            ComposeView headerComposeView =
                    ViewBindings.findChildViewById(rootView, R.id.headerComposeView);
            if (headerComposeView == null) {
                break missingId;
            }

            id = R.id.nativeBookingComposeView;
            ComposeView nativeBookingComposeView =
                    ViewBindings.findChildViewById(rootView, R.id.nativeBookingComposeView);
            if (nativeBookingComposeView == null) {
                break missingId;
            }

            id = R.id.nativeBookingProgress;
            FrameLayout nativeBookingProgress =
                    ViewBindings.findChildViewById(rootView, R.id.nativeBookingProgress);
            if (nativeBookingProgress == null) {
                break missingId;
            }

            id = R.id.nativeBookingWebViewContainer;
            FrameLayout nativeBookingWebViewContainer =
                    ViewBindings.findChildViewById(rootView, R.id.nativeBookingWebViewContainer);
            if (nativeBookingWebViewContainer == null) {
                break missingId;
            }

            id = R.id.nativeBookingWebViewTopProgress;
            ProgressBar nativeBookingWebViewTopProgress =
                    ViewBindings.findChildViewById(rootView, R.id.nativeBookingWebViewTopProgress);
            if (nativeBookingWebViewTopProgress == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root view is not a LinearLayout.
            return new FragmentNativeBookTripBinding(
                    (LinearLayout) rootView,
                    headerComposeView,
                    nativeBookingComposeView,
                    nativeBookingProgress,
                    nativeBookingWebViewContainer,
                    nativeBookingWebViewTopProgress);
        }
        // Example: if nativeBookingProgress is absent, id still holds R.id.nativeBookingProgress
        // here, and getResourceName turns it into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
