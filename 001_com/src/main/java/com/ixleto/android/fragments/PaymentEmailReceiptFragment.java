/*
 * Holds the optional email address for a payment receipt. The host can prefill the field once the
 * view exists and reads the trimmed text back. Validation accepts a blank field, checks any other
 * text against an email pattern, and reports a bad address through the host's billing listener,
 * which the host must implement.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;
import com.ixleto.android.utils.Validatable;

public class PaymentEmailReceiptFragment extends Fragment implements Validatable {

    private EditText email;

    private OnBillingFragmentInteractionListener mListener;

    public PaymentEmailReceiptFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_email_receipt, container, false);
        email = (EditText) view.findViewById(R.id.bag_payment_email);
        return view;
    }

    /**
     * Writes into the inflated field, so it can only be called after onCreateView.
     */
    public void initEmail(String email) {
        this.email.setText(email);
    }


    public String getEmail() {
        return email.getText().toString().trim();
    }

    @Override
    public boolean Validate() {
        ValidationManager validationManager = ValidationManager.getInstance();

        if (email.getText().toString().trim().length() > 0 && validationManager.hasRegexError(email,
                "(?i)^[a-z0-9][\\w_-]*(?:\\.[\\w_-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+(?:[a-z]{2}|com|org|net|gov|mil|biz|info|mobi|name|aero|jobs|museum|edu|coop)\\b")) {
            GuiUtils.setErrorIcon(email);
            mListener.showErrorDialog(R.string.validation_invalid_email);
            return false;
        }
        // Clears any error icon left by an earlier failed check.
        GuiUtils.removeErrorIcon(email);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is needed to show the validation error dialog.
        if (context instanceof OnBillingFragmentInteractionListener) {
            mListener = (OnBillingFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBillingFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
