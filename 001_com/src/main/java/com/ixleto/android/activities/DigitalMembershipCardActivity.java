/*
 * Shows a digital membership card in one of two layouts, Mileage Plan or lounge, chosen from an
 * intent extra before any data arrives. The layout is inflated at once, and the profile is then
 * fetched asynchronously. The success callback sets up a transparent toolbar and has a
 * DigitalMembershipCardActivityHelpers object populate itself from the profile. The activity's
 * update methods then push the helper's values into the card views. A remote-config flag can swap
 * in alternate logo badges, and only the lounge card also decodes a barcode image and raises
 * screen brightness.
 */
package com.ixleto.android.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.managers.ProfileManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.DigitalMembershipCardActivityHelpers;
import com.android.volley.VolleyError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class DigitalMembershipCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a type equal to MileagePlanCard selects the Mileage Plan layout; every other result
        // from getCardType falls through to the lounge layout.
        final boolean isMileagePlanCard = DigitalMembershipCardActivityHelpers.DigitalMembershipType.getCardType(this.getIntent().getStringExtra("extra_digital_membership_card_type")) == DigitalMembershipCardActivityHelpers.DigitalMembershipType.MileagePlanCard;
        final ViewGroup cardWrapper;
        if (isMileagePlanCard) {
            this.setContentView(R.layout.activity_mileage_plan_card);
            cardWrapper = this.findViewById(R.id.activity_mileage_plan_card);
        } else {
            this.setContentView(R.layout.activity_lounge_card);
            cardWrapper = this.findViewById(R.id.activity_mileage_plan_card);
        }
        // The flag is read once, before the async request, so both callback branches see the same
        // value; Firebase returns false when no value is set for the key.
        final boolean showOneworldLogos = FirebaseRemoteConfig.getInstance().getBoolean("show_oneworld_logos");

        // The callback looks up views by id, so it relies on setContentView having run above; on
        // failure only a toast appears and the inflated card keeps its layout defaults.
        ProfileManager.getInstance().getProfileAsync(new ProfileManager.ProfileCallback() {
            @Override
            public void onProfileAvailable(@NonNull Profile profile) {
                final Toolbar toolbar = DigitalMembershipCardActivity.this.findViewById(R.id.toolbar);
                // A transparent toolbar with an empty title lets the card background show through
                // while keeping the up arrow.
                toolbar.setBackgroundColor(ContextCompat.getColor(DigitalMembershipCardActivity.this, android.R.color.transparent));
                DigitalMembershipCardActivity.this.setSupportActionBar(toolbar);
                DigitalMembershipCardActivity.this.getSupportActionBar().setTitle("");
                DigitalMembershipCardActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                DigitalMembershipCardActivity.this.getSupportActionBar().setHomeButtonEnabled(true);

                final boolean isLoungePlusMember = profile.isLoungePlusMember();
                final DigitalMembershipCardActivityHelpers helpers = new DigitalMembershipCardActivityHelpers();
                if (isMileagePlanCard) {
                    helpers.populateDataMileageCard(DigitalMembershipCardActivity.this, profile);
                    // The oneworld tier badge exists only on the Mileage Plan card, so the lounge
                    // branch never calls this.
                    setOneWorldStatus(profile);

                    if(showOneworldLogos) {
                        ImageView badge = DigitalMembershipCardActivity.this.findViewById(R.id.mileage_plan_card_additional_image);
                        badge.setImageResource(R.drawable.alaska_mileage_plan_oneworld_logo);
                    }

                    // An exception thrown by any applyProperty call stops the remaining view
                    // updates, but it is caught here, so page tracking below still runs.
                    try {
                        DigitalMembershipCardActivity.this.updateViewsMileageCard(helpers);
                    } catch (final Exception ignored) {
                        ignored.printStackTrace();
                    }
                    AnalyticsManager.getInstance().trackPage("My Account: Display MP Member card");
                } else {
                    helpers.populateDataBoardRoomCard(DigitalMembershipCardActivity.this, profile);

                    if(showOneworldLogos) {
                        ImageView badge = DigitalMembershipCardActivity.this.findViewById(R.id.mileage_plan_card_additional_image);
                        // Lounge-plus cards get a green background, so the navigation icon is
                        // tinted dark to stay visible; onOptionsItemSelected tints it back to
                        // white when leaving.
                        if (isLoungePlusMember) {
                            badge.setImageResource(R.drawable.alaska_lounge_plus_oneworld_logo);
                            cardWrapper.setBackgroundColor(getResources().getColor(R.color.lounge_plus_green));
                            Drawable logoutDrawable = toolbar.getNavigationIcon();
                            if(logoutDrawable != null) {
                                logoutDrawable.setTint(getResources().getColor(R.color.brand_midnight_text_color));
                            }
                        }
                        else {
                            badge.setImageResource(R.drawable.alaska_lounge_oneworld_logo);
                        }
                    }

                    try {
                        DigitalMembershipCardActivity.this.updateViewsBoardRoomCard(helpers);
                    } catch (final Exception ignored) {
                        ignored.printStackTrace();
                    }
                    // Only the lounge card shows a scannable barcode, which is why brightness is
                    // raised only in this branch.
                    final String membershipBarcode = profile.getMembershipCardBarcode();
                    updateBarcodeView(membershipBarcode);
                    setMaxScreenBrightness();
                    AnalyticsManager.getInstance().trackPage("My Account: Display Board Room card");
                }
            }

            @Override
            public void onFailure(@Nullable VolleyError error) {
                Toast.makeText(DigitalMembershipCardActivity.this, R.string.network_error_generic, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null tier hides the badge. Matching ignores case, so "Ruby" selects ow_ruby. A non-null
     * tier other than the three known names leaves the badge visible with whatever image the
     * layout already had.
     */
    private void setOneWorldStatus(@NonNull Profile profile) {

        String status = profile.getOneWorldTierStatus();
        ImageView badge = DigitalMembershipCardActivity.this.findViewById(R.id.oneWorldBadge);

        if(status != null) {
            badge.setVisibility(View.VISIBLE);
            switch (status.toLowerCase()) {
                case "emerald":
                    badge.setImageResource(R.drawable.ow_emerald);
                    break;
                case "ruby":
                    badge.setImageResource(R.drawable.ow_ruby);
                    break;
                case "sapphire":
                    badge.setImageResource(R.drawable.ow_sapphire);
                    break;
            }
        }
        else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The value 1 is full brightness on the 0 to 1 scale of WindowManager.LayoutParams; it applies
     * only to this activity's window while it is shown.
     */
    private void setMaxScreenBrightness() {

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Copies seven helper values into the Mileage Plan card, including two tier-status lines, each
     * through the helper property's applyProperty.
     */
    private void updateViewsMileageCard(@NonNull final DigitalMembershipCardActivityHelpers helpers) {
        helpers.getNameText().applyProperty(this.findViewById(R.id.membership_fullname), true);
        helpers.getMileageNumberText().applyProperty(this.findViewById(R.id.membership_number), true);
        helpers.getMemberSinceText().applyProperty(this.findViewById(R.id.membership_member_since), true);
        helpers.getValidText().applyProperty(this.findViewById(R.id.membership_valid_until), true);
        helpers.getAdditionalText().applyProperty(this.findViewById(R.id.membership_additional), true);
        helpers.getTierStatus1Text().applyProperty(this.findViewById(R.id.membership_tier1), true);
        helpers.getTierStatus2Text().applyProperty(this.findViewById(R.id.membership_tier2), true);
    }

    /**
     * The lounge card has a welcome line, and its single tier view receives the helper's first
     * tier-status text.
     */
    private void updateViewsBoardRoomCard(@NonNull final DigitalMembershipCardActivityHelpers helpers) {
        helpers.getWelcomeText().applyProperty((TextView) this.findViewById(R.id.digital_membership_lounge_welcome), true);
        helpers.getNameText().applyProperty(this.findViewById(R.id.membership_fullname), true);
        helpers.getMileageNumberText().applyProperty(this.findViewById(R.id.membership_number), true);
        helpers.getTierStatus1Text().applyProperty(this.findViewById(R.id.membership_tier_status), true);
        helpers.getValidText().applyProperty(this.findViewById(R.id.membership_valid_until), true);
    }

    /**
     * The barcode arrives as a Base64 image. The decoded bytes go through BitmapFactory, which
     * returns null for data that is not an image, leaving the view blank. A null barcode leaves
     * the view in its layout state.
     */
    private void updateBarcodeView(final String membershipBarcode) {
        if (membershipBarcode != null) {
            final byte[] decodedString = Base64.decode(membershipBarcode, Base64.DEFAULT);
            final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ((ImageView) this.findViewById(R.id.membership_barcode)).setImageBitmap(decodedByte);
            ((ImageView) this.findViewById(R.id.membership_barcode)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the white navigation tint before going back, undoing the dark tint set for
     * lounge-plus cards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            Drawable navigationDrawable = toolbar.getNavigationIcon();
            if(navigationDrawable!=null) navigationDrawable.setTint(getResources().getColor(R.color.white));
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
