package com.ixleto.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ixleto.android.databinding.ActivityBagSizeBinding;
import com.ixleto.android.managers.analytics.AnalyticsManager;

/**
 * The carry-on and checked bag size limits, opened from the bag advisory of the check-in bags
 * step. It only informs; Back or Up returns to the bags step.
 */
public class BagSizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBagSizeBinding binding = ActivityBagSizeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        AnalyticsManager.getInstance().trackPage("Bag Size", "Checkin");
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
