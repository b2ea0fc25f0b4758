/*
 * Renders the strings of a day spinner, both the collapsed selection and the dropdown rows,
 * through one shared builder. That builder inflates item_day_spinner only when no recycled row is
 * given, and keeps the row's two views in a holder stored in the view's tag. Each bind reapplies
 * the background, text, text colour and typography from the token set given to the constructor, so
 * a recycled row never keeps an earlier row's styling.
 */
package com.ixleto.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixleto.android.R;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.ThemeUtilsKt;

public class DaySpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    LayoutInflater inflater;
    BasicTokens.ColorTokens colors;

    public DaySpinnerAdapter(@NonNull Context context, String[] objects, BasicTokens.ColorTokens colors) {
        // Resource id 0 is passed because ArrayAdapter never inflates its own layout here: both
        // view methods are overridden, and getItem(position) still serves the strings from the
        // given array.
        super(context, 0, objects);
        this.context = context;
        this.colors = colors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The selected view and the dropdown rows share one builder, so they look alike.
        return createCustomView(position, convertView, parent, colors);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createCustomView(position, convertView, parent, colors);
    }

    private View createCustomView(int position, View convertView, ViewGroup parent,
                                  BasicTokens.ColorTokens colors) {
        DaysListViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the row is inflated with
        // attachToRoot false, because the spinner adds the view itself. The holder goes into the
        // tag so that the else branch can recover it without calling findViewById again. That cast
        // holds only because every view handed back to this adapter was built here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_day_spinner, parent, false);
            viewHolder = new DaysListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DaysListViewHolder) convertView.getTag();
        }
        // Builds a state-list background from the neutral subtle surface and brand primary tokens,
        // and does so again on every bind.
        viewHolder.spinnerDayItemRoot.setBackground(ThemeUtilsKt.getStateListDrawable(ColorAccessor.getSurfaceNeutralSubtle(colors),ColorAccessor.getBrandPrimary(colors)));

        viewHolder.dayLabel.setText(getItem(position));
        // The text colour state list pairs the standard and inverse text tokens, alongside the
        // two-colour background set above.
        viewHolder.dayLabel.setTextColor(ThemeUtilsKt.getColorStateList(ColorAccessor.getTextStandard(colors),ColorAccessor.getTextInverse(colors)));
        ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.dayLabel, TypographyStyle.bodyDefault);
        return convertView;
    }

    /**
     * Looks up the root layout and the label once per inflated row, so binds only set values.
     */
    static class DaysListViewHolder {

        private final LinearLayout spinnerDayItemRoot;
        private final TextView dayLabel;

        public DaysListViewHolder(@NonNull View parent) {
            spinnerDayItemRoot = parent.findViewById(R.id.spinner_day_item_root);
            dayLabel = parent.findViewById(R.id.day_label);
        }

    }
}
