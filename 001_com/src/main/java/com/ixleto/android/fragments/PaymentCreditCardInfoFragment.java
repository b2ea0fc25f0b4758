/*
 * Collects the card details for a billing payment. The host builds the fragment with a login flag.
 * Once the view exists, the host can fill the form from saved cards, and tapping the saved-card
 * box opens a picker that refills the fields. Validate checks the name, number and both expiry
 * fields through ValidationManager and reports problems to the attached billing listener.
 * getSelectedCreditCard turns the form into a CreditCard, sending either the typed number or a
 * saved card's id and last four digits, and records the last four digits that getLast4digits
 * returns afterwards.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.models.CreditCard;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;
import com.ixleto.android.utils.Validatable;

import java.util.List;

public class PaymentCreditCardInfoFragment extends Fragment implements Validatable {
    /**
     * Bundle key for the login flag that newInstance writes and onCreate reads.
     */
    private static String HAS_LOGIN_ARG = "HAS_LOGIN";

    private boolean hasLogin;
    private List<CreditCard> creditCards;
    /**
     * Position in creditCards of the selected saved card; initViewsWithSavedCCard and the picker
     * dialog write it, and getSelectedCreditCard reads it to decide which card is used.
     */
    private int currentSavedCardIndex = 0;
    /**
     * Set only by getSelectedCreditCard, so it stays empty until that method has run once.
     */
    private String last4digits = "";

    private EditText cardName;
    private EditText cardNum;
    private EditText cardExpMonth;
    private EditText cardExpYear;
    private View cardNumContainer;
    private View cardNumDivider;

    private TextView savedCardsTxtBox;
    private View savedCardDivider;

    private OnBillingFragmentInteractionListener mListener;

    public PaymentCreditCardInfoFragment() {
        // Required empty public constructor
    }


    /**
     * The flag goes into the arguments bundle rather than a field, so it is still available when
     * the framework re-creates the fragment through the empty constructor.
     */
    public static PaymentCreditCardInfoFragment newInstance(boolean hasLogin) {
        PaymentCreditCardInfoFragment fragment = new PaymentCreditCardInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean(HAS_LOGIN_ARG, hasLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments hasLogin keeps its default of false, which makes getSelectedCreditCard
        // always use the typed card number.
        if (getArguments() != null) {
            hasLogin = getArguments().getBoolean(HAS_LOGIN_ARG, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_credit_card_info, container, false);


        final TextView message = (TextView) view.findViewById(R.id.payment_msg);
        cardNumContainer = view.findViewById(R.id.payment_cardnum_container);
        cardNumDivider = view.findViewById(R.id.payment_cardnum_divider);


        savedCardsTxtBox = (TextView) view.findViewById(R.id.payment_saved_card);
        savedCardDivider = view.findViewById(R.id.payment_saved_card_divider);


        cardName = (EditText) view.findViewById(R.id.card_name);
        cardNum = (EditText) view.findViewById(R.id.card_number);
        cardExpMonth = (EditText) view.findViewById(R.id.card_expiration_month);
        cardExpYear = (EditText) view.findViewById(R.id.card_expiration_year);


        // The picker lists creditCards, which initViewsWithSavedCCard supplies and is also what
        // makes this box visible.
        savedCardsTxtBox.setOnClickListener((View v) -> onSavedCardListClick());


        if (hasLogin) {
            message.setText(R.string.payment_msg_signedin);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the billing listener, because validation errors are
        // reported through it; any other host fails at attach time.
        if (context instanceof OnBillingFragmentInteractionListener) {
            mListener = (OnBillingFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean Validate() {
        // The running result is passed into each isFieldValid call and replaced by its return, so
        // every later check is told whether an earlier one already failed.
        boolean isValid = true;
        ValidationManager validationManager = ValidationManager.getInstance();

        // The name must contain at least one letter and only letters, dots, hyphens, apostrophes
        // or spaces, 1 to 50 characters: "Mary-Ann O'Neil" passes, "J2" fails.
        isValid = validationManager.isFieldValid(isValid, cardName, getString(R.string.txt_nameoncard),
                getString(R.string.validation_invalid_nameoncard), "^(?=.*[\\p{L}])[\\p{L}\\.\\-\\' ]{1,50}$",
                getContext(), mListener);

        // Accepts 4 to 20 digits or spaces, so "4111 1111 1111 1111" (19 characters) passes, and
        // so do the four saved digits the form fills in.
        isValid = validationManager.isFieldValid(isValid, cardNum, getString(R.string.txt_cardnumber),
                getString(R.string.validation_invalid_ccnum), "^[\\d ]{4,20}$",
                getContext(), mListener);

        // The month check is given both expiry fields, and its precomputed result goes to the
        // isFieldValid form that takes an error flag instead of a pattern.
        boolean hasExpirationMonthError = validationManager.hasCreditCardExpMonthError(cardExpMonth, cardExpYear);

        isValid = validationManager.isFieldValid(isValid, cardExpMonth, getString(R.string.txt_expiration_month),
                getString(R.string.validation_invalid_month), hasExpirationMonthError, getContext(),
                mListener);

        boolean hasExpirationYearError = validationManager.hasCreditCardExpYearError(cardExpYear);

        isValid = validationManager.isFieldValid(isValid, cardExpYear, getString(R.string.txt_expiration_year),
                getString(R.string.validation_invalid_year), hasExpirationYearError, getContext(),
                mListener);

        return isValid;


    }

    /**
     * Needs a non-empty list and an inflated view, because it indexes the list and writes straight
     * into the fields.
     */
    public void initViewsWithSavedCCard(List<CreditCard> cards) {
        creditCards = cards;
        // find the default CC index

        currentSavedCardIndex = CheckinUtility.getCreditCardsForCheckinDefaultIndex(cards);
        cardName.setText(cards.get(currentSavedCardIndex).getNameOnCard());
        cardExpMonth.setText(cards.get(currentSavedCardIndex).getExpiryMonth());
        cardExpYear.setText(cards.get(currentSavedCardIndex).getExpiryYear());

        String lastFourDigits = cards.get(currentSavedCardIndex).getLastFourDigits();

        // A null or exactly four-character value hides the number entry and puts those digits in
        // the field; any other length, such as "12", shows the entry so the number can be typed.
        if (lastFourDigits != null && lastFourDigits.length() != 4) {
            cardNumContainer.setVisibility(View.VISIBLE);
            cardNumDivider.setVisibility(View.VISIBLE);
        } else {
            cardNumContainer.setVisibility(View.GONE);
            cardNumDivider.setVisibility(View.GONE);
            cardNum.setText(lastFourDigits);
        }

        savedCardsTxtBox.setText(cards.get(currentSavedCardIndex).toString());

        savedCardsTxtBox.setVisibility(View.VISIBLE);
        savedCardDivider.setVisibility(View.VISIBLE);


    }


    /**
     * Each dialog row shows a card's toString, the same text the box displays once a card is
     * chosen.
     */
    public void onSavedCardListClick() {
        final ArrayAdapter<CreditCard> savedCardsAdapter =
                new ArrayAdapter<CreditCard>(getContext(), android.R.layout.simple_list_item_1,
                        creditCards);

        DialogInterface.OnClickListener selectSavedCardListener = (DialogInterface dialog, int which) -> {
            // The index is stored before the fields change, so a later getSelectedCreditCard
            // follows the card just picked.
            currentSavedCardIndex = which;
            CreditCard card = savedCardsAdapter.getItem(which);
            savedCardsTxtBox.setText(card.toString());

            // A card whose id is "NEW" in any letter case stands for entering a fresh card: every
            // field is cleared and the number entry is shown.
            if (card.getId().equalsIgnoreCase("NEW")) {
                // show edit text
                cardExpMonth.setText(null);
                cardExpYear.setText(null);
                cardName.setText(null);
                cardNum.setText(null);

                cardNumContainer.setVisibility(View.VISIBLE);
                cardNumDivider.setVisibility(View.VISIBLE);

            } else {
                cardExpMonth.setText(card.getExpiryMonth());
                cardExpYear.setText(card.getExpiryYear());
                cardName.setText(card.getNameOnCard());

                // The saved digits are written to the number field even when it ends up hidden, so
                // Validate's number pattern still has four digits to match.
                cardNum.setText(card.getLastFourDigits());

                if (card.getLastFourDigits().length() != 4) {
                    cardNumContainer.setVisibility(View.VISIBLE);
                    cardNumDivider.setVisibility(View.VISIBLE);

                } else {
                    cardNumContainer.setVisibility(View.GONE);
                    cardNumDivider.setVisibility(View.GONE);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(savedCardsAdapter, selectSavedCardListener);
        builder.create().show();
    }


    /**
     * Determines what credit card is currently selected.
     * <p/>
     * Reads the card number from the edit text unless a saved card with four known last digits is selected.
     *
     * @return the selected credit card
     */
    public CreditCard getSelectedCreditCard() {
        CreditCard card = new CreditCard();

        card.setNameOnCard(cardName.getText().toString().trim());
        card.setExpiryMonth(cardExpMonth.getText().toString().trim());
        card.setExpiryYear(cardExpYear.getText().toString().trim());

        // The typed number is used when the user is not signed in, there are no saved cards, or
        // the selected entry is the "NEW" one.
        if (!hasLogin || creditCards == null || creditCards.size() <= 0 || creditCards.get(
                currentSavedCardIndex).getId().equalsIgnoreCase("NEW")) {
            card.setNumber(
                    cardNum.getText().toString().trim());

            String fullCC = cardNum.getText().toString().trim();
            // Keeps at most the last four characters, spaces included: "4111 1111 1111 1111" gives
            // "1111", "123" stays "123", and an empty field gives "".
            int numToShow = fullCC.length() <= 4 ? fullCC.length() : 4;
            String lastXdigits = fullCC.substring(fullCC.length() - numToShow);
            last4digits = lastXdigits;


        } else {
            last4digits = creditCards.get(currentSavedCardIndex).getLastFourDigits();
            // A saved card with exactly four known digits is sent by id and those digits alone;
            // otherwise the number typed into the now-visible field is sent.
            if (last4digits != null && last4digits.length() == 4) {
                card.setLastFourDigits(last4digits);
            } else {
                String fullCC =cardNum.getText().toString().trim();
                card.setNumber(cardNum.getText().toString().trim());
                int numToShow = fullCC.length() <= 4 ? fullCC.length() : 4;
                String lastXdigits = fullCC.substring(fullCC.length() - numToShow);
                last4digits = lastXdigits;
            }


            // Both saved-card branches carry the saved card's id.
            card.setId(creditCards.get(currentSavedCardIndex).getId());
        }

        return card;
    }

    /**
     * Returns the value recorded by the latest getSelectedCreditCard, so it must be called after
     * that method.
     */
    public String getLast4digits() {
        return last4digits;
    }
}
