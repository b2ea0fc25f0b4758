package com.ixleto.android.checkin.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ixleto.android.R;
import com.ixleto.android.databinding.ActivityCheckinPowderySubstanceBinding;
import com.ixleto.android.managers.analytics.AnalyticsManager;

/**
 * The carry-on rule for powder-like substances, opened from the advisory link of the security
 * step of check-in. It only informs; Back or Up returns to the security step.
 */
public class CheckinPowderySubstanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCheckinPowderySubstanceBinding binding =
                ActivityCheckinPowderySubstanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The same rule text that express check-in shows in its powder dialog.
        binding.powderySubstanceHeader.setText(R.string.hazmat_powder_restriction_modal_title);
        binding.powderySubstanceParagraph1.setText(R.string.hazmat_powder_restriction_modal_description);
        binding.powderySubstanceParagraph2.setText(R.string.hazmat_powder_restriction_modal_body);

        AnalyticsManager.getInstance().trackPage("Powdery Substance", "Checkin");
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
