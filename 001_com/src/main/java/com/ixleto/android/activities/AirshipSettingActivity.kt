/*
 * Shows the current Airship named user ID and channel ID on a settings screen. onCreate inflates
 * the view binding, passes its root to the base activity through setChildView, and then fills the
 * two labels. The toolbar home button goes to the back-press dispatcher.
 */
package com.ixleto.android.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityAirshipSettingBinding
import com.urbanairship.UAirship

class AirshipSettingActivity : BaseActivity() {
    private lateinit var binding: ActivityAirshipSettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAirshipSettingBinding.inflate(layoutInflater)
        setChildView(binding.root)
        // This runs after setChildView so that the binding's views are in place before they are
        // looked up.
        DisplayAirshipInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Reads both IDs from the shared Airship instance and finds the TextViews by ID rather than
     * through the binding. A null ID shows as "null" in its label.
     */
    private fun DisplayAirshipInfo() {
        val namedUserId = UAirship.shared().contact.namedUserId
        val ChannelId = UAirship.shared().channel.id
        val namedUserIdTextView = findViewById<TextView>(R.id.namedUserId)
        val ChannelIdTextView = findViewById<TextView>(R.id.channelId)
        namedUserIdTextView.text = "Named User Id: $namedUserId"
        ChannelIdTextView.text = "Channel Id: $ChannelId"
    }

    /**
     * Returns 0 because this screen's content comes from setChildView in onCreate.
     */
    override fun getChildLayoutId(): Int {
        return 0
    }

}
