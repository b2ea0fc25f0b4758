/*
 * Binds the item_payment_method_selector layout to typed fields. inflate loads the layout and
 * passes its root to bind, which looks up each child by id in a fixed order. On the first id that
 * finds nothing, bind throws a NullPointerException naming that id; otherwise it wraps the root
 * and the seven children in a new binding.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemPaymentMethodSelectorBinding implements ViewBinding {
    /**
     * The layout root, which bind casts to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout itemCard;

    @NonNull
    public final TextView itemCardExp;

    @NonNull
    public final TextView itemCardName;

    @NonNull
    public final TextView itemCardNumber;

    @NonNull
    public final TextView itemCardPrimary;

    /**
     * The one ImageView in this binding. A view under item_selected_card of any other type fails
     * with a ClassCastException during bind.
     */
    @NonNull
    public final ImageView itemSelectedCard;

    @NonNull
    public final LinearLayout title;

    /**
     * Private; only bind constructs instances, after every lookup has returned non-null. The four
     * TextView parameters are positional, so their order must match the call in bind.
     */
    private ItemPaymentMethodSelectorBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout itemCard, @NonNull TextView itemCardExp,
            @NonNull TextView itemCardName, @NonNull TextView itemCardNumber,
            @NonNull TextView itemCardPrimary, @NonNull ImageView itemSelectedCard,
            @NonNull LinearLayout title) {
        this.rootView = rootView;
        this.itemCard = itemCard;
        this.itemCardExp = itemCardExp;
        this.itemCardName = itemCardName;
        this.itemCardNumber = itemCardNumber;
        this.itemCardPrimary = itemCardPrimary;
        this.itemSelectedCard = itemSelectedCard;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaymentMethodSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used to build layout params. It must be non-null if attachToParent is true,
     * because the attach is done by addView.
     */
    @NonNull
    public static ItemPaymentMethodSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the new root rather than the
        // parent, which is the view bind needs.
        @NonNull
        View root = inflater.inflate(R.layout.item_payment_method_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaymentMethodSelectorBinding bind(View rootView) {
        int id;
        missingId:
        {
            // Lookups stop at the first null. id keeps the failing value so the message after the
            // block can name it.
            id = R.id.item_card;
            LinearLayout itemCard = ViewBindings.findChildViewById(rootView, id);
            if (itemCard == null) {
                break missingId;
            }

            id = R.id.item_card_exp;
            TextView itemCardExp = ViewBindings.findChildViewById(rootView, id);
            if (itemCardExp == null) {
                break missingId;
            }

            id = R.id.item_card_name;
            TextView itemCardName = ViewBindings.findChildViewById(rootView, id);
            if (itemCardName == null) {
                break missingId;
            }

            id = R.id.item_card_number;
            TextView itemCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemCardNumber == null) {
                break missingId;
            }

            id = R.id.item_card_primary;
            TextView itemCardPrimary = ViewBindings.findChildViewById(rootView, id);
            if (itemCardPrimary == null) {
                break missingId;
            }

            id = R.id.item_selected_card;
            ImageView itemSelectedCard = ViewBindings.findChildViewById(rootView, id);
            if (itemSelectedCard == null) {
                break missingId;
            }

            id = R.id.title;
            LinearLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Only reached when every child was found. The cast throws a ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new ItemPaymentMethodSelectorBinding((ConstraintLayout) rootView, itemCard,
                    itemCardExp, itemCardName, itemCardNumber, itemCardPrimary, itemSelectedCard, title);
        }
        // Builds a message such as package:id/item_card_exp from the numeric id that was not
        // found.
        @NonNull
        String missingId =
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
