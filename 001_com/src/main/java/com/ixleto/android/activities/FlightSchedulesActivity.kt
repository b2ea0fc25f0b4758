package com.ixleto.android.activities

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityFlightSchedulesBinding
import com.ixleto.android.fragments.FlightSchedulesPagerFragment
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.GuiUtils

/**
 * Flight status and schedules screen of the classic navigation drawer: a toolbar above the pager of
 * the two searches (by flight number, by city or airport). The "is_track_flight" extra picks the
 * first page and the title; a missing extra means schedules. The result screens are added over the
 * pager in R.id.container, as in NewFlightSchedulesActivity.
 */
class FlightSchedulesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFlightSchedulesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlightSchedulesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbarMain)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val isTrackFlight = intent.getBooleanExtra("is_track_flight", false)
        title = getString(if (isTrackFlight) R.string.title_flight_status else R.string.title_flight_schedules)

        // After recreation the fragment manager restores the pager, so it is added only once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, FlightSchedulesPagerFragment.newInstance(isTrackFlight))
                .commit()
        }

        // The fragment back on top resumes again, so a result list sets its title once more.
        supportFragmentManager.addOnBackStackChangedListener {
            supportFragmentManager.findFragmentById(R.id.container)?.onResume()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Request code 1 is the location permission that the airport fields ask for; a refusal shows
     * why it is needed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.IntentData.LOCATION_REQUEST_CODE && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            GuiUtils.showErrorDialogWithAnalytics(getString(R.string.please_enable_location_message), this)
        }
    }
}
