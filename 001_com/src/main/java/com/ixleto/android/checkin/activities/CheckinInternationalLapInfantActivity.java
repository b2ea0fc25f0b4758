package com.ixleto.android.checkin.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ixleto.android.databinding.ActivityCheckinInternationalLapInfantBinding;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Phone;
import com.ixleto.android.utils.PhoneListHelper;

import java.util.List;

/**
 * A lap infant on an international codeshare flight cannot be added in the app. Opened from the
 * mileage step of check-in instead of the add-infant step, this screen says so and offers a call
 * to Reservations.
 */
public class CheckinInternationalLapInfantActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCheckinInternationalLapInfantBinding binding =
                ActivityCheckinInternationalLapInfantBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        binding.activityIntlLapInfantCallres.setOnClickListener(view -> callReservations());

        AnalyticsManager.getInstance().trackPage("International Lap Infant", "Checkin");
    }

    /**
     * Opens the dialer with the first voice number of the Reservations phone list; SMS entries
     * are skipped. Nothing happens when the list has no voice number.
     */
    private void callReservations() {
        List<Phone> phones = new PhoneListHelper(
                DataManager.getInstance().getSupportDataManager().getSupport(this).getPhoneList())
                .getPhoneListByName(PhoneListHelper.RESERVATION_PHONE_LIST_NAME);
        for (Phone phone : phones) {
            if (!phone.isSms()) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone.getNumber()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can dial, so the tap has no effect.
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
