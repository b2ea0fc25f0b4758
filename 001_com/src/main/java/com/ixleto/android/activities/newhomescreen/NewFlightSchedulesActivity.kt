/*
 * Hosts a flight screen whose pager fragment and toolbar title both depend on the boolean
 * "is_track_flight" intent extra. onCreate reads the extra, titles the toolbar, adds the pager
 * only on first creation, and registers a back-stack listener that reruns onResume on whichever
 * fragment is in the container. A denied permission result for request code 1 shows a location
 * error dialog.
 */
package com.ixleto.android.activities.newhomescreen

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.ixleto.android.R
import com.ixleto.android.activities.BaseActivity
import com.ixleto.android.fragments.FlightSchedulesPagerFragment
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.utils.setupEdgeToEdge

class NewFlightSchedulesActivity : BaseActivity() {

    private var mIsTrackFlight: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = findViewById<View>(R.id.container)
        rootView.setDeviceBottomNavigationBarInset()

        setupEdgeToEdge()

        // Read before setupToolbar, which picks the title from it; a missing extra gives false and
        // the schedules title.
        mIsTrackFlight = intent.getBooleanExtra("is_track_flight", false)

        setupToolbar()

        // After recreation the fragment manager restores the existing pager, so adding it again
        // would put a second one in the container.
        if (savedInstanceState == null) {

            supportFragmentManager.beginTransaction().add(
                R.id.container,
                FlightSchedulesPagerFragment.newInstance(mIsTrackFlight)
            ).commit()
        }

        // After each push or pop, the fragment now in the container reruns its onResume logic; an
        // empty container is skipped.
        supportFragmentManager.addOnBackStackChangedListener {

            val top = supportFragmentManager.findFragmentById(R.id.container)

            top?.onResume()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    GuiUtils.showErrorDialogWithAnalytics(
                        getString(R.string.please_enable_location_message), this
                    )
                }
            }
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_new_flight_schedules
    }

    private fun setupToolbar() {
        if (mIsTrackFlight) setToolbarTitle(getString(R.string.title_flight_status))
        else setToolbarTitle(getString(R.string.title_flight_schedules))

        setToolBarDividerEnabled(false)
    }
}
