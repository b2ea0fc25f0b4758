/*
 * Shows one mileage-plan activity in a RecyclerView row: its name, description, date and base,
 * bonus and total miles, on alternating backgrounds, with a details panel that expands and
 * collapses. The model's showAdditional flag holds the expanded state across rebinds. bindToModel
 * restores that state at once, with no animation, while clicks flip the flag and run a 100 ms
 * height animation. Opening and closing share one animator field, and each cancels any animation
 * already stored there before starting its own.
 */
package com.ixleto.android.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.models.MileagePlanActivityModel;

import java.text.DecimalFormat;

public class MileagePlanActivityViewHolder extends RecyclerView.ViewHolder {

    private TextView dateTextView;
    private TextView nameTextView;
    private TextView descriptionTextView;
    private TextView baseMilesTextView;
    private TextView bonusMilesTextView;
    private TextView totalMilesTextView;

    private View mainLayout;
    private View additionalInfoLayout;

    private ImageView expandableImage;

    /**
     * The one animator shared by open and close, replaced on each run so a new run can cancel the
     * previous one.
     */
    private ValueAnimator animation;
    private Context mContext;

    public MileagePlanActivityViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mainLayout = itemView.findViewById(R.id.mileage_plan_item_main_layout);
        additionalInfoLayout = itemView.findViewById(R.id.mileage_plan_item_additional_info_layout);
        expandableImage = itemView.findViewById(R.id.mileage_plan_item_expandable_image);

        dateTextView = itemView.findViewById(R.id.mileage_plan_item_date_of_activity);
        nameTextView = itemView.findViewById(R.id.mileage_plan_item_name_of_activity);
        descriptionTextView = itemView.findViewById(R.id.mileage_plan_item_description_of_activity);
        baseMilesTextView = itemView.findViewById(R.id.mileage_plan_item_base_miles_amount_exp);
        bonusMilesTextView = itemView.findViewById(R.id.mileage_plan_item_bonus_miles_amount_exp);
        totalMilesTextView = itemView.findViewById(R.id.mileage_plan_item_total_miles_amount_up);
    }

    public void bindToModel(final MileagePlanActivityModel model, int position) {
        // The arrow turned 180 degrees marks the expanded state; 0 marks collapsed.
        expandableImage.setRotation(model.showAdditional ? 180 : 0);
        additionalInfoLayout.setVisibility(model.showAdditional ? View.VISIBLE : View.GONE);
        // Pins the panel's height to its measured value so a recycled row does not keep a height
        // left part-way by an earlier animation.
        additionalInfoLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = additionalInfoLayout.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = additionalInfoLayout.getLayoutParams();
        layoutParams.height = height;
        additionalInfoLayout.setLayoutParams(layoutParams);

        // Rows stripe by position: 0 gets light gray, 1 white, 2 light gray, and so on.
        if (position%2 != 0) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
        }

        // A tap on the details panel itself only collapses it, clearing the flag first.
        additionalInfoLayout.setOnClickListener(view -> {
            model.showAdditional = false;
            closeExpandableLayout();
        });
        mainLayout.setOnClickListener(view -> {
            // The panel's current visibility, not the model flag, decides the direction; the flag
            // is then set to match the new state.
            boolean expanded = additionalInfoLayout.getVisibility() == View.VISIBLE;
            model.showAdditional = !expanded;
            if (!expanded) {
                openExpandableLayout();
            } else {
                closeExpandableLayout();
            }
        });

        nameTextView.setText(model.getActivityName());
        descriptionTextView.setText(model.getActivityDescription());
        dateTextView.setText(model.getFormattedDate());
        // A zero count shows the placeholder string instead of "0"; any other value is formatted
        // with grouping, e.g. 12500 becomes "12,500".
        baseMilesTextView.setText((model.getBaseMiles() != 0) ? correctTheNumber(String.valueOf(model.getBaseMiles())) : mContext.getString(R.string.empty_string_place_holder));
        bonusMilesTextView.setText((model.getBonusMiles() != 0) ? correctTheNumber(String.valueOf(model.getBonusMiles())) : mContext.getString(R.string.empty_string_place_holder));
        totalMilesTextView.setText((model.getTotalMiles() != 0) ? correctTheNumber(String.valueOf(model.getTotalMiles())) : mContext.getString(R.string.empty_string_place_holder));
    }

    /**
     * Parses the digits as a double and formats with "#,###", which groups thousands and drops any
     * fraction, e.g. "1234567" gives "1,234,567"; the separator follows the default locale.
     */
    private String correctTheNumber (String s) {
        double numberToCorrect = Double.parseDouble(s);
        return new DecimalFormat("#,###").format(numberToCorrect);
    }

    private void openExpandableLayout() {
        expandableImage.setRotation(180);
        // The height is measured before the panel is shown and becomes the end value of the
        // animation.
        additionalInfoLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = additionalInfoLayout.getMeasuredHeight();
        additionalInfoLayout.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.cancel();
        }
        // Grows from 0 to the measured height; each frame writes the animated value into the
        // layout params.
        animation = ValueAnimator.ofInt(0, height);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = additionalInfoLayout.getLayoutParams();
            layoutParams.height = val;
            additionalInfoLayout.setLayoutParams(layoutParams);
        });
        animation.setDuration(100);
        animation.start();
    }

    private void closeExpandableLayout() {
        // Starts from the current laid-out height, so a panel caught mid-animation shrinks from
        // where it is.
        int height = additionalInfoLayout.getHeight();
        expandableImage.setRotation(0);
        if (animation != null) {
            animation.cancel();
        }
        animation = ValueAnimator.ofInt(height, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = additionalInfoLayout.getLayoutParams();
            layoutParams.height = val;
            additionalInfoLayout.setLayoutParams(layoutParams);
        });
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding at the end frees the space, and the click handler then reads the panel as
                // collapsed.
                additionalInfoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled close also hides the panel, so it is never left visible at a partial
                // height.
                additionalInfoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animation.setDuration(100);
        animation.start();
    }
}
