/*
 * Holds the look of one seat cell and applies it to the button and initials text inside a seat
 * layout. applyProperty finds the two child views in a FrameLayout, and reApplyProperty writes the
 * base text properties, the background tint, the image and a bold font. Setters only change
 * fields, so a changed cell is redrawn only by calling reApplyProperty. Equality, hashing and
 * toString all work by reflection over the fields.
 */
package com.ixleto.android.utils.seatmap;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.models.Seat;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.TextViewProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SeatViewProperties extends TextViewProperties {
    int backgroundColorId;
    int imageResId;
    TextView bindedTextView;
    ImageButton bindedButton;
    Seat seat;

    public SeatViewProperties(int backgroundColorId, int imageResId, String text, int textColorId) {
        // Passes a fixed View.VISIBLE as the base-class visibility.
        super(text,textColorId, View.VISIBLE);
        this.backgroundColorId = backgroundColorId;
        this.imageResId = imageResId;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    /**
     * Only stores the id; the button keeps its old background until reApplyProperty runs.
     */
    @Override
    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setBindedButton(ImageButton bindedButton) {
        this.bindedButton = bindedButton;
    }

    public void setBindedTextView(TextView bindedTextView) {
        this.bindedTextView = bindedTextView;
    }

    /**
     * Both views are looked up by id inside the given layout. If either is absent, findViewById
     * returns null and reApplyProperty then does nothing.
     */
    public void applyProperty(FrameLayout layout) {
        bindedButton = layout.findViewById(R.id.seatmap_singleseat_button);
        bindedTextView = layout.findViewById(R.id.seatmap_initials);
        reApplyProperty();
    }

    /**
     * Both views must be bound. A backgroundColorId of -1 leaves the button's current background
     * untouched, while an imageResId of -1 clears the image.
     */
    public void reApplyProperty(){
        if (bindedButton == null || bindedTextView == null){
            return;
        }
        super.applyProperty(bindedTextView);
        if (backgroundColorId != -1) {
            bindedButton.setBackground( GuiUtils.getShapeDrawable(bindedButton.getContext() , ContextCompat.getColor(bindedButton.getContext(),backgroundColorId)));
        }
        if (imageResId != -1) {
            bindedButton.setImageResource(imageResId);
        }else{
            bindedButton.setImageDrawable(null);
        }
        GuiUtils.setFontCircularBold(bindedTextView.getContext(),bindedTextView);
    }

    /**
     * Copies only the four look fields. The seat and the bound views stay those of this object, so
     * the copy shows up only after reApplyProperty on this instance.
     */
    public void copyProperties(SeatViewProperties source) {
        this.backgroundColorId = source.backgroundColorId;
        this.imageResId = source.imageResId;
        this.text = source.text;
        this.colorId = source.colorId;
    }

    public ImageButton getBindedButton(){
        return bindedButton;
    }

    /**
     * Reflection compares the field values, so the bound views and the seat count toward equality.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    /**
     * The hash is built from mutable fields, so changing a setter value on an object already in a
     * hash set or map changes its hash.
     */
    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
