/*
 * Shows the About screen as a list of support links inside the BaseActivity layout. onCreate
 * inflates the binding, attaches the list, and then fills it from the view model's support data.
 * If that data is null, it shows an error dialog that closes the screen instead. Tapping a link
 * opens its URL and logs an analytics event.
 */
package com.ixleto.android.activities.about

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixleto.android.R
import com.ixleto.android.activities.BaseActivity
import com.ixleto.android.databinding.ActivityAboutBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.GuiUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutActivity : BaseActivity() {
    // region Variables
    private val aboutViewModel by viewModel<AboutViewModel>()

    /**
     * Built on first use in setupAdapter. The click callback opens the link's url and then tracks
     * the tap.
     */
    private val adapter by lazy {
        AboutAdapter { link ->
            ExternalLinkIntents.openLink(this, link.url)
            AnalyticsManager.getInstance().trackEvent("event19")
        }
    }
    /**
     * setupAdapter and setupActions read this, so they must run after the inflate in onCreate, or
     * the lateinit access throws.
     */
    private lateinit var binding: ActivityAboutBinding
    // endregion Variables

    // region Overriding Methods
    override fun getChildLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setChildView(binding.root)

        setupAdapter()
        setupActions()

        AnalyticsManager.getInstance().trackPage("About")
    }

    /**
     * Home goes through the back dispatcher so it acts like system back. Returning true marks it
     * handled, and other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    // endregion Overriding Methods

    // region Setup
    private fun setupAdapter() {
        binding.fragmentAboutLinks.apply {
            layoutManager = LinearLayoutManager(this@AboutActivity)
            setHasFixedSize(true)
            adapter = this@AboutActivity.adapter
        }
    }

    /**
     * Support is read once per onCreate. When it is null, the dialog's button navigates back.
     */
    private fun setupActions() {
        val support = aboutViewModel.support
        if (support != null) {
            adapter.setData(support)
        } else {
            GuiUtils.showErrorDialogWithAnalytics(
                getString(R.string.network_error_generic),
                this,
                { _, _ ->
                    onBackPressedDispatcher.onBackPressed()
                },
                false
            )
        }
    }
    // endregion Setup
}
