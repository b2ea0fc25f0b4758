/*
 * Shows the details of one pre-order menu item, received as the Parcelable "menuItem" extra.
 * onCreate fills in the title, description and price, and shows allergy and nutrition lines with a
 * bold label built by FoodMenuHelper. It sizes the image to 40% of the screen height and loads it
 * with Picasso. It toggles an in-flight-only marker and finally logs a Firebase event. Each
 * optional part is hidden with GONE when its data is empty, so the layout closes up. The views
 * come from the layout that getChildLayoutId gives BaseActivity, so the lookups run after
 * super.onCreate.
 */
package com.ixleto.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.android.R;
import com.ixleto.android.models.preorder.MenuItem;
import com.ixleto.android.utils.FoodMenuHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

@Deprecated(since = "8.1.0")
public class FoodDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuItem selectedMenuItem = getIntent().getParcelableExtra("menuItem");

        TextView title = findViewById(R.id.dialog_food_item_details_textview_title);
        TextView description = findViewById(R.id.dialog_food_item_details_textview_description);
        title.setText(selectedMenuItem.getTitle());
        description.setText(selectedMenuItem.getDescription());

        // Allergies
        FoodMenuHelper foodMenuHelper = new FoodMenuHelper();
        String allergies = selectedMenuItem.getAllergies();
        TextView allergiesTV = findViewById(R.id.dialog_food_item_details_textview_allergies);

        // TextUtils.isEmpty treats both null and "" as empty, which hides the row. For example,
        // allergies "Nuts" become "Contains: Nuts", with only "Contains:" in bold.
        if (!TextUtils.isEmpty(allergies)) {
            allergiesTV.setText(foodMenuHelper.createSpannableString(
                    "Contains: " + allergies, "Contains:", new StyleSpan(android.graphics.Typeface.BOLD)));
        } else {
            allergiesTV.setVisibility(View.GONE);
        }

        // Nutrition
        String nutrition = selectedMenuItem.getNutrition();
        TextView nutritionTV = findViewById(R.id.dialog_food_item_details_textview_nutrition);

        // Follows the same rule as allergies: "Nutrition: " is prefixed and the label is bolded,
        // or the row is hidden when there is no text.
        if (!TextUtils.isEmpty(nutrition)) {
            nutritionTV.setText(foodMenuHelper.createSpannableString(
                    "Nutrition: "+ nutrition, "Nutrition:", new StyleSpan(android.graphics.Typeface.BOLD)));
        } else {
            nutritionTV.setVisibility(View.GONE);
        }

        // Price
        TextView price = findViewById(R.id.dialog_food_item_details_textview_price);
        price.setText(selectedMenuItem.getDisplayPrice());

        // Image
        String imageUrl = selectedMenuItem.getImageLarge();
        ImageView imageView = findViewById(R.id.dialog_food_item_details_imageview_food_item);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is taken from the display metrics, so a 2000 px tall screen gives an 800 px
        // image. It is set before loading so the placeholder already takes that size.
        int height = dm.heightPixels;
        imageView.getLayoutParams().height = (int)(height * 0.4f);

        // Picasso shows food_placeholder while the large image downloads; with no URL the image
        // view is removed altogether.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.food_placeholder).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // In-flight only indicator
        if (selectedMenuItem.isOfferedInflight() && !selectedMenuItem.isOfferedPreflight()) {
            findViewById(R.id.dialog_food_item_details_inflight_only_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.dialog_food_item_details_inflight_only).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_food_item_details_inflight_only_divider).setVisibility(View.GONE);
            findViewById(R.id.dialog_food_item_details_inflight_only).setVisibility(View.GONE);
        }

        // Analytics: Food details view
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The event carries the item title and its CanPreorder flag, and it is logged on every
        // onCreate, including after a recreation.
        Bundle bundle = new Bundle();
        bundle.putString("Title", selectedMenuItem.getTitle());
        bundle.putBoolean("CanPreorder", selectedMenuItem.getCanPreorder());
        mFirebaseAnalytics.logEvent("food_details_view", bundle);
    }

    /**
     * The parameter is fully qualified because the imported MenuItem is the pre-order model, not
     * the framework menu item.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_food_details;
    }
}
