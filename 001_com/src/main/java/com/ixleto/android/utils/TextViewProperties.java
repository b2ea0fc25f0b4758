/*
 * Carries text, color, typeface and left-drawable settings for a TextView on top of the base
 * visibility and enabled state, and writes them onto a view in applyProperty. Fields left at
 * Constants.NO_RESOURCE are not applied, so the view keeps what it had for them.
 */
package com.ixleto.android.utils;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TextViewProperties extends ViewProperties {
    protected String text;
    protected int colorId;
    protected int drawableId;
    /**
     * Style constant passed to TextView.setTypeface; every constructor leaves it at NO_RESOURCE,
     * and only setTypeface changes it.
     */
    private int typeface;

    public TextViewProperties(String text, int visibility){
        super(visibility);
        this.text = text;
        colorId = Constants.NO_RESOURCE;
        typeface = Constants.NO_RESOURCE;
        drawableId = Constants.NO_RESOURCE;
    }

    public TextViewProperties(String text, int colorId, int visibility){
        super(visibility);
        this.text = text;
        this.colorId = colorId;
        this.typeface = Constants.NO_RESOURCE;
        this.drawableId = Constants.NO_RESOURCE;
    }

    public TextViewProperties(String text, int colorId, int visibility, int drawableId){
        super(visibility);
        this.text = text;
        this.colorId = colorId;
        this.drawableId = drawableId;
        typeface = Constants.NO_RESOURCE;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

    public void setColorId(int colorId){
        this.colorId = colorId;
    }

    public int getColorId(){
        return colorId;
    }

    public void setDrawableId(int drawableId){
        this.drawableId = drawableId;
    }

    public int getDrawableId(){
        return drawableId;
    }

    public void applyProperty(TextView view){
        applyProperty(view, false);
    }

    /**
     * The text is always written, null included. colorId is a color resource that is resolved
     * against the view's context, not a raw color value.
     */
    public void applyProperty(TextView view, boolean hideIfTextIsEmpty){
        super.applyProperty(view);

        view.setText(text);

        if (colorId != Constants.NO_RESOURCE) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }

        if (typeface != Constants.NO_RESOURCE){
            // With a null family the platform uses its default typeface in the given style.
            view.setTypeface(null, typeface);
        }

        if (drawableId != Constants.NO_RESOURCE){
            // Puts the drawable resource on the left and clears top, right and bottom to 0.
            view.setCompoundDrawablesWithIntrinsicBounds(drawableId,0,0,0);
        }

        // This runs after super.applyProperty, so it overrides the stored visibility. For example,
        // visibility VISIBLE with text "" ends as GONE.
        if (hideIfTextIsEmpty){
            if (text != null && !text.isEmpty()){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public String toString() {
        return  ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setTypeface(int newTypeFace){
        typeface = newTypeFace;
    }
}
