/*
 * Renders the homepage configuration held by a view model as a RecyclerView list, with one row per
 * configured section. Each section's type string is mapped to an integer view type, and that type
 * picks a holder: Compose views for the header, booking and marketing banner rows, an inflated
 * layout for small blocks, and an empty Compose view for anything else. Click callbacks from the
 * booking, banner and small rows all go through one link handler. That handler either switches the
 * hosting activity to its booking tab or opens the link through an ACTION_VIEW intent. The
 * configuration is read once at construction, and only the test setter replaces it afterwards.
 */
package com.ixleto.android.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.homepage.Advisory
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.models.homepage.HomepageConfig
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import com.ixleto.android.viewmodel.viewmodelstore.HomeViewModelStore
import com.ixleto.android.views.HomeScreenHeaderView
import com.ixleto.android.views.HomeScreenLargeBlockViewJetpack
import com.ixleto.android.views.HomeScreenMarketingBannerBlockViewJetpack
import com.ixleto.android.views.HomeScreenSmallBlockView
import com.ixleto.android.views.config.HomeModuleConfig

@Suppress("DEPRECATION")
class HomepageAdapter(
    val activity: Activity,
    private val homeModuleConfig: HomeModuleConfig,
    private val nextFlightViewModel: NextFlightViewModel,
    private val homepageConfigVm: HomepageConfigViewModel,
    private val docVerificationViewModel: DocVerificationViewModel,
    private val clearSecurityLineViewModel: ClearSecurityLineViewModel,
    private val expressCheckInViewModel: ExpressCheckInViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type codes that getItemViewType returns and onCreateViewHolder reads, so
     * the two must change together. TYPE_UNKNOWN yields an empty row.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_BOOK_NOW = 1
        const val TYPE_MARKETING_BANNER = 2
        const val TYPE_MARKETING_SMALL = 3
        const val TYPE_UNKNOWN = -1
    }

    /**
     * This snapshot of the view model's current value is taken once. Later emissions from
     * homepageConfig do not update this field.
     */
    private var homepageConfig: HomepageConfig = homepageConfigVm.homepageConfig.value

    /**
     * A display group must have at least one item, since items[0] is read. For example, a
     * "displayGroup" whose first item has itemType "marketingSmall" maps to TYPE_MARKETING_SMALL
     * (3), while an unrecognised type string maps to TYPE_UNKNOWN (-1).
     */
    override fun getItemViewType(position: Int) = with(homepageConfig.sections[position]) {
        // A display group takes its view type from its first item
        val type = if (type == "displayGroup") {
            items[0].itemType
        } else {
            type
        }

        when (type) {
            "header" -> TYPE_HEADER
            "bookNow" -> TYPE_BOOK_NOW
            "marketingBanner" -> TYPE_MARKETING_BANNER
            "marketingSmall" -> TYPE_MARKETING_SMALL
            else -> TYPE_UNKNOWN
        }
    }

    /**
     * Only the small block inflates an XML layout. It passes the parent with attachToRoot false,
     * so it gets RecyclerView layout params without being attached yet.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_HEADER -> HomeScreenHeaderViewHolder(ComposeView(viewGroup.context))
        TYPE_BOOK_NOW -> LargeBlockViewHolder(ComposeView(viewGroup.context))
        TYPE_MARKETING_BANNER -> MarketingBannerBlockViewHolder(ComposeView(viewGroup.context))
        TYPE_MARKETING_SMALL -> SmallBlockViewHolder(
            LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.item_small_block, viewGroup, false)
        )

        else -> EmptyBlockViewHolder(ComposeView(viewGroup.context))
    }

    override fun getItemCount() = homepageConfig.sections.size

    /**
     * Binding dispatches on the holder's class, not on the view type. The large block ignores
     * position and always gets the config-wide advisories. The small block reads the first item of
     * its section. Empty holders are never bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is LargeBlockViewHolder) {
            viewHolder.bind(homepageConfig.advisories)
        } else if (viewHolder is SmallBlockViewHolder) {
            viewHolder.bind(homepageConfig.sections[position].items[0])
        } else if (viewHolder is MarketingBannerBlockViewHolder) {
            viewHolder.bind()
        } else if (viewHolder is HomeScreenHeaderViewHolder) {
            viewHolder.bind()
        }
    }

    /**
     * When the link equals the one fixed booking link, the host is cast to MainActivity, which
     * must be the host whenever that link is clicked. It then switches to the booking tab and
     * records the prop "Home:" plus the tracking string, so tracking "promo1" records
     * "Home:promo1". Any other link goes to the system as an ACTION_VIEW intent, and no tracking
     * is recorded.
     */
    private fun handleActionUrl(actionUrl: String, trackingString: String) {
        if (actionUrl == "https://www.solbetix.com/applinks/book") {
            (activity as MainActivity).goToBookTab()
            AnalyticsManager.getInstance().trackProp3(String.format("Home:%s", trackingString))
        } else {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(actionUrl)
                )
            )
        }
    }

    /**
     * This holder stands in for unknown section types and shows nothing.
     */
    inner class EmptyBlockViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view)

    inner class SmallBlockViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item's display fields go to the custom view with id block. Its click callback
         * forwards the item's own actionUrl and tracking.
         */
        fun bind(homepageBlockItem: HomepageBlockItem) {
            view.findViewById<HomeScreenSmallBlockView>(R.id.block)
                .setup(
                    homepageBlockItem.imageUrl,
                    homepageBlockItem.title,
                    homepageBlockItem.subtitle,
                    homepageBlockItem.buttonText,
                    homepageBlockItem.titleColor,
                    homepageBlockItem.subtitleColor
                ) {
                    handleActionUrl(homepageBlockItem.actionUrl, homepageBlockItem.tracking)
                }
        }
    }

    inner class HomeScreenHeaderViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view) {
        /**
         * The composition is disposed only when the view tree's lifecycle is destroyed, not when
         * the row is detached. This lets a recycled row keep its composition while the list
         * scrolls.
         */
        init {
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
        }

        fun bind() {
            // Each bind calls setContent again, which replaces the earlier content.
            view.setContent {
                HomeScreenHeaderView()
            }
        }
    }

    inner class LargeBlockViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view) {
        init {
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
        }

        fun bind(advisories: List<Advisory>) {
            view.setContent {
                // A new HomeViewModelStore wrapping the adapter's four view models is built on
                // each recomposition. largeBlock is collected from the bookNowBlockItem flow, so
                // it updates while the row is shown, but the !! requires that flow to be non-null
                // whenever this row composes. Advisory clicks pass an empty tracking string, so an
                // advisory pointing at the booking link records just "Home:".
                HomeScreenLargeBlockViewJetpack(
                    homeViewModelStore = HomeViewModelStore(
                        nextFlightViewModel = nextFlightViewModel,
                        docVerificationViewModel = docVerificationViewModel,
                        clearSecurityLineViewModel = clearSecurityLineViewModel,
                        expressCheckInViewModel = expressCheckInViewModel
                    ),
                    homeModuleConfig = homeModuleConfig,
                    largeBlock = homepageConfigVm.bookNowBlockItem.collectAsState().value!!,
                    advisories = advisories,
                    onBookNowClicked = { actionUrl, trackingString ->
                        handleActionUrl(
                            actionUrl,
                            trackingString
                        )
                    },
                    onAdvisoryClicked = { actionUrl -> handleActionUrl(actionUrl, "") },
                )
            }
        }
    }

    inner class MarketingBannerBlockViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view) {
        init {
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
        }

        fun bind() {
            view.setContent {
                // Unlike the small block, which takes its item from the snapshot, the banner gets
                // the whole config view model and reads its own data from it.
                HomeScreenMarketingBannerBlockViewJetpack(
                    homepageConfigVm,
                    onBannerClicked = { actionUrl, trackingString ->
                        handleActionUrl(
                            actionUrl,
                            trackingString
                        )
                    },
                )
            }
        }
    }

    /**
     * This replaces the snapshot that item count, types and binding all read. It does not notify
     * the adapter, so rows already shown are not rebound.
     */
    fun setHomepageConfigForTesting(homepageConfigTest: HomepageConfig) {
        homepageConfig = homepageConfigTest
    }

    /**
     * This forwards to the DocVerificationViewModel that is also shared into the large block's
     * HomeViewModelStore, so it affects that row.
     */
    fun setIsAirsideInstalledForTesting(isAirsideInstalledTest: Boolean) {
        docVerificationViewModel.setAirsideInstalled(isAirsideInstalledTest)
    }
}
