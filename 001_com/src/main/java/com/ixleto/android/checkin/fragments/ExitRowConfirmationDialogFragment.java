/*
 * Shows the exit-row requirements in a scroll view inside a full-width dialog, and reports
 * acceptance to the host activity only after the passenger has reached the end of the text. The
 * scroll and layout listeners set the shared requirementsRead flag and recolor the accept button.
 * The accept click handler reads that flag and then calls the activity, which onAttach stored as
 * the listener.
 */
package com.ixleto.android.checkin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ixleto.android.R;

public class ExitRowConfirmationDialogFragment extends DialogFragment {

    /**
     * Gate for the accept button, written only by the scroll and layout listeners in onCreateView.
     */
    private boolean requirementsRead = false;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        public void exitRowAccepted();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.seat_map_exit_dialog, container, false);
        final ScrollView mExitRowRequirements = (ScrollView)rootView.findViewById(R.id.exit_seat_scrollview);
        final Button declineExitDialog = (Button)rootView.findViewById(R.id.exit_seat_decline_button);
        final Button confirmExitDialog = (Button)rootView.findViewById(R.id.exit_seat_accept_button);

        //Listen for scroll changes to determine if passenger scrolled to the bottom and enable CTA color
        mExitRowRequirements.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollY = mExitRowRequirements.getScrollY();
            int childHeight = mExitRowRequirements.getChildAt(0).getBottom();
            int scrollViewHeight = mExitRowRequirements.getHeight();

            // Example: a child bottom of 1200, a view height of 800 and scrollY of 400 give 1200
            // <= 1200, so the text counts as read; scrolling back up sets the flag false again.
            if (childHeight <= scrollViewHeight + scrollY) { // The user scrolled to the bottom
                requirementsRead = true;
                confirmExitDialog.setTextColor(ContextCompat.getColor(getContext(), R.color.onPrimaryLightAction));
            } else {
                requirementsRead = false;
            }
        });

        //Enable CTA color on devices that don't scroll
        mExitRowRequirements.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Example: a measured height of 900 and a child height of 700 give 200 >= 0, so
                // the content fits and no scroll event may ever arrive; this check runs once
                // because the listener removes itself.
                if (mExitRowRequirements.getMeasuredHeight() - (mExitRowRequirements.getChildAt(0).getHeight()) >= 0) {
                    requirementsRead = true;
                    confirmExitDialog.setTextColor(ContextCompat.getColor(getContext(), R.color.onPrimaryLightAction));
                }
                mExitRowRequirements.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        declineExitDialog.setOnClickListener(view -> {
            //Dismiss Window
            getDialog().dismiss();
        });

        confirmExitDialog.setOnClickListener(view -> {
            // A tap before the requirements are read is silently ignored and the dialog stays
            // open.
            if (requirementsRead) {
                mOnClickListener.exitRowAccepted();
                getDialog().dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to the full screen width each time the fragment resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host activity does not implement OnClickListener, the cast failure is only
            // logged and the listener stays null.
            mOnClickListener = (OnClickListener) getActivity();
        } catch (ClassCastException e) {
            Log.d("Exit Row Confirmation", String.valueOf(e));
        }
    }



}
