/*
 * Wraps the view tree from R.layout.fragment_book_trip: a LinearLayout root holding a WebView, two
 * ConstraintLayouts, a progress FrameLayout, an error LinearLayout, done, retry and cancel
 * controls, and an included toolbar. inflate builds the tree, and bind looks up the nine required
 * children in field order. bind throws NullPointerException naming the first absent id. The
 * toolbar child is exposed as a ToolbarBinding rather than a raw view, so its inner views are
 * reached through that nested object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentBookTripBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot. It is distinct from the container and headerContainer
     * children, which bind finds by id beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Button done;

    @NonNull
    public final LinearLayout fragmentBookError;

    @NonNull
    public final WebView fragmentBookWebview;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final Button retry;

    @NonNull
    public final TextView textviewCancel;

    /**
     * Nested binding for the included toolbar. bind found the child with id toolbar_book and
     * handed it to ToolbarBinding.bind.
     */
    @NonNull
    public final ToolbarBinding toolbarBook;

    private FragmentBookTripBinding(@NonNull LinearLayout rootView,
                                    @NonNull ConstraintLayout container, @NonNull Button done,
                                    @NonNull LinearLayout fragmentBookError,
                                    @NonNull WebView fragmentBookWebview,
                                    @NonNull ConstraintLayout headerContainer,
                                    @NonNull FrameLayout progress, @NonNull Button retry,
                                    @NonNull TextView textviewCancel,
                                    @NonNull ToolbarBinding toolbarBook) {
        this.rootView = rootView;
        this.container = container;
        this.done = done;
        this.fragmentBookError = fragmentBookError;
        this.fragmentBookWebview = fragmentBookWebview;
        this.headerContainer = headerContainer;
        this.progress = progress;
        this.retry = retry;
        this.textviewCancel = textviewCancel;
        this.toolbarBook = toolbarBook;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookTripBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent, if one is given, only for layout parameters, because
        // attachToRoot is false. With attachToParent true and a null parent, the call fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_book_trip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookTripBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order, so when several children are absent the reported id is
            // the earliest. For example, with both done and retry absent, the message names done.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.done;
            Button done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.fragment_book_error;
            LinearLayout fragmentBookError = ViewBindings.findChildViewById(rootView, id);
            if (fragmentBookError == null) {
                break missingId;
            }

            id = R.id.fragment_book_webview;
            WebView fragmentBookWebview = ViewBindings.findChildViewById(rootView, id);
            if (fragmentBookWebview == null) {
                break missingId;
            }

            id = R.id.header_container;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.progress;
            FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.retry;
            Button retry = ViewBindings.findChildViewById(rootView, id);
            if (retry == null) {
                break missingId;
            }

            id = R.id.textview_cancel;
            TextView textviewCancel = ViewBindings.findChildViewById(rootView, id);
            if (textviewCancel == null) {
                break missingId;
            }

            id = R.id.toolbar_book;
            // The toolbar is fetched as a plain View, and its presence is checked here before
            // ToolbarBinding.bind receives it.
            View toolbarBook = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBook == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbarBook = ToolbarBinding.bind(toolbarBook);

            // Reached only when all nine lookups succeeded. The root must be a LinearLayout, or
            // this cast throws ClassCastException.
            return new FragmentBookTripBinding((LinearLayout) rootView, container, done,
                    fragmentBookError, fragmentBookWebview, headerContainer, progress, retry,
                    textviewCancel, binding_toolbarBook);
        }
        // Converts the id of the failed lookup into its package:type/entry resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
