/*
 * Holds the display state of one passenger-selection radio button and pushes it onto a bound
 * RadioButton. The button is bound through applyProperty, or stored through setBindedView, and
 * reapplyProperty writes the id, tag, background and text color from the current fields. Setters
 * such as setChecked and setPassenger only change fields, so the view stays stale until
 * reapplyProperty runs.
 */
package com.ixleto.android.utils.seatmap;

import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.TextViewProperties;

public class PaxSelectionButtonProperties extends TextViewProperties {
    private int id;
    private SeatMapPassenger passenger;
    private boolean isChecked = false;
    private RadioButton bindedView = null;

    public PaxSelectionButtonProperties(int id, SeatMapPassenger passenger, String text, int colorId) {
        super(text, colorId);
        this.id = id;
        this.passenger  = passenger;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public RadioButton getBindedView() {
        return bindedView;
    }

    public void setBindedView(RadioButton bindedView) {
        this.bindedView = bindedView;
    }

    public void setPassenger(SeatMapPassenger passenger) {
        this.passenger = passenger;
    }

    /**
     * Binds the button and refreshes it at once, unlike setBindedView, which only stores it.
     */
    public void applyProperty(RadioButton bindedView) {
        this.bindedView = bindedView;
        reapplyProperty();
    }

    /**
     * Does nothing until a view is bound. The base properties are applied first, and the id, tag
     * and colors set here come after them.
     */
    public void reapplyProperty() {
        if (bindedView == null) {
            return;
        }
        super.applyProperty(bindedView);
        bindedView.setId(id);
        // The passenger object becomes the view tag, so a click handler can read it back from the
        // view.
        bindedView.setTag(passenger);
        // The checked state picks both the background tint and the text color, so the two always
        // change together.
        int selectedColorId = isChecked ? R.color.alert_on_light_success : R.color.accent_tertiary;
        int tintSelected = ContextCompat.getColor(bindedView.getContext(), selectedColorId);
        bindedView.setBackground(GuiUtils.getShapeDrawable(bindedView.getContext(), tintSelected));
        int selectedTextColorId = isChecked ? R.color.white : R.color.text_color_primary;
        bindedView.setTextColor(ContextCompat.getColor(bindedView.getContext(), selectedTextColorId));
    }

    public SeatMapPassenger getPassenger() {
        return passenger;
    }
}
