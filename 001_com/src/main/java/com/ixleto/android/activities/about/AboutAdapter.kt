/*
 * Shows a support screen's links in a RecyclerView, followed by one trailing version row, so the
 * item count is always one more than the link list. setData replaces the list from a Support,
 * drops the delete-account entry when no user is signed in, and refreshes every row. Taps on a
 * link row are routed by comparing the link's display text with localized strings. Delete-account
 * and Canadian passenger rights each open a dialog whose positive button launches an ACTION_VIEW
 * intent, and every other link goes to the onClick callback. Row text color comes from the
 * injected ThemeService at bind time.
 */
package com.ixleto.android.activities.about

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.base.BindingBaseViewHolder
import com.ixleto.android.databinding.ItemFragmentAboutBinding
import com.ixleto.android.databinding.ItemFragmentAboutVersionBinding
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Link
import com.ixleto.android.models.Support
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypographyForTheme
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.StringUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutAdapter(private val onClick: (Link) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {
    /**
     * Holds only link rows; the version row is never stored here but is added by the position
     * arithmetic in getItemViewType and getItemCount.
     */
    private val links = mutableListOf<Link>()
    private val featureManager by inject<FeatureManager>()
    private val themeService by inject<ThemeService>()

    fun setData(support: Support) {
        links.clear()
        links.addAll(support.links)

        // The filter matches on localized display text, so a delete link whose text differs from
        // the delete_account string is kept.
        if (!AlaskaUtil.isUserSignedIn()) {
            links.removeAll { link ->
                link.displayText == AlaskaApplication.getInstance().getString(R.string.delete_account)
            }
        }
        // A full refresh is used because the list is rebuilt from scratch each time.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_fragment_about -> {
                val holder = AboutLinkViewHolder(parent)
                // The listener is attached once per holder, and the position is read at click
                // time, so a recycled holder acts on the row it currently shows.
                holder.binding.itemFragmentAboutTextviewTitle.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    // Skips clicks when there is no position (-1) or the index is outside links;
                    // for example, with 3 links, position 3 is the version row and is ignored.
                    if (position in links.indices) {
                        val link = links[position]

                        if (link.displayText == parent.context.getString(R.string.delete_account)) {
                            showDeleteAlertDialog(parent)
                        } else if (link.displayText == parent.context.getString(R.string.passenger_s_rights_canada)) {
                            showCanadianAirPassengerProtectionRegulationsAlertDialog(parent, link.url)
                        } else {
                            onClick(link)
                        }
                    }
                }
                holder
            }

            R.layout.item_fragment_about_version -> VersionViewHolder(parent)
            else -> error("Invalid view type")
        }
    }

    private fun showDeleteAlertDialog(parent: ViewGroup) {
        AlertDialog.Builder(parent.context)
            .setTitle(parent.context.getString(R.string.delete_account))
            .setMessage(
                if (featureManager.isRebrandingEnabled) {
                    parent.context.getString(R.string.delete_alert_message_atmos)
                } else {
                    parent.context.getString(R.string.delete_alert_message)
                }
            )
            .setPositiveButton(parent.context.getString(R.string.continue_delete)) { _, _ ->
                val url = parent.context.getString(R.string.https) +
                        NetworkConfigUtil.getMobileWebBaseUrl(parent.context) +
                        parent.context.getString(R.string.appredirect_deleteaccount)
                // The URL is the https string, then the mobile web base URL, then the
                // delete-account redirect path, joined with no separators.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                parent.context.startActivity(intent)
            }
            .setNegativeButton(parent.context.getString(R.string.cancel_delete)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun showCanadianAirPassengerProtectionRegulationsAlertDialog(
        parent: ViewGroup,
        canadianAirProtectionUrl: String? = null
    ) {
        // The URL comes from the tapped link and is passed to Uri.parse when the positive button
        // is pressed.
        AlertDialog.Builder(parent.context)
            .setTitle(parent.context.getString(R.string.air_passenger_protection_regulations_notice))
            .setMessage(parent.context.getString(R.string.canada_air_passenger_protection_regulation))
            .setPositiveButton(parent.context.getString(R.string.view_conditions_of_carriage)) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(canadianAirProtectionUrl))
                parent.context.startActivity(intent)
            }
            .setNegativeButton(parent.context.getString(R.string.ok_alert)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound. The divider flag is true for every link
        // except the last: with 3 links, positions 0 and 1 show a divider and 2 hides it.
        when (holder) {
            is AboutLinkViewHolder -> holder.bind(links[position], position < links.size - 1, themeService)
            is VersionViewHolder -> holder.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Layout IDs double as view types, and onCreateViewHolder matches on them. With 3 links,
        // positions 0–2 are links and 3 is the version row.
        return if (position < links.size) {
            R.layout.item_fragment_about
        } else {
            R.layout.item_fragment_about_version
        }
    }

    /**
     * Never zero, because the version row is counted even when links is empty.
     */
    override fun getItemCount() = links.size + 1

    class AboutLinkViewHolder(parent: ViewGroup): BindingBaseViewHolder<ItemFragmentAboutBinding>(
        ItemFragmentAboutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        fun bind(link: Link, showDivider: Boolean, themeService: ThemeService) {
            binding.itemFragmentAboutTextviewTitle.text = link.displayText
            binding.itemFragmentAboutTextviewTitle.applyTypographyForTheme(TypographyStyle.bodyDefault, "asLight")
            // Falls back to black when the theme has no colors or no accent color.
            val color = themeService.colors?.textAndIcon?.accent1?.toArgb() ?: Color.Black.toArgb()
            binding.itemFragmentAboutTextviewTitle.setTextColor(color)
            // GONE rather than INVISIBLE, so the hidden divider takes no space.
            binding.itemFragmentAboutViewDivider.root.visibility = if (showDivider) View.VISIBLE else View.GONE
        }
    }

    class VersionViewHolder(parent: ViewGroup): BindingBaseViewHolder<ItemFragmentAboutVersionBinding>(
        ItemFragmentAboutVersionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        fun bind() {
            // The app version name is formatted into the version string resource.
            binding.itemFragmentAboutTextviewTitle.text = AlaskaApplication.getInstance().getString(R.string.version,
                StringUtils.getVersionName())
            // The divider is always visible on the version row, unlike on the last link row.
            binding.itemFragmentAboutViewDivider.root.visibility = View.VISIBLE
        }
    }
}
