/*
 * Base holder for view state that the other *Properties classes build on: visibility, the enabled
 * flag and an optional background color resource, all written onto a View in applyProperty.
 * Subclasses call super.applyProperty first and then add their own settings.
 */
package com.ixleto.android.utils;

import android.view.View;

import androidx.core.content.ContextCompat;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ViewProperties {
    /**
     * Only backgroundColorId takes the initializer. -1 means the background is left unchanged.
     * Each constructor sets visibility.
     */
    protected int visibility, backgroundColorId = -1;
    protected boolean enabled;

    /**
     * enabled defaults to true here, and the background stays at -1.
     */
    public ViewProperties(int visibility){
        this.visibility = visibility;
        enabled = true;
    }

    public ViewProperties(int visibility, boolean enabled){
        this.visibility = visibility;
        this.enabled = enabled;
    }

    public ViewProperties(int visibility, boolean enabled, int backgroundColorId){
        this.visibility = visibility;
        this.enabled = enabled;
        this.backgroundColorId = backgroundColorId;
    }

    public void setVisibility(int visibility){
        this.visibility = visibility;
    }

    public int getVisibility(){
        return visibility;
    }

    public void setBackgroundColorId(int backgroundColorId){
        this.backgroundColorId = backgroundColorId;
    }

    public int getBackgroundColorId(){
        return backgroundColorId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Visibility and enabled are always written. The background is written only when a color
     * resource id was given, and it is resolved through the view's context.
     */
    public void applyProperty(View view){
        view.setVisibility(visibility);
        view.setEnabled(enabled);
        if (backgroundColorId != -1) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(),
                    backgroundColorId));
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
        // Reflection over the field values drives equals, hashCode and toString, so two instances
        // with the same settings compare equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
