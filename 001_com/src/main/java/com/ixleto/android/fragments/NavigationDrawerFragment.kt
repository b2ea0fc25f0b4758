/*
 * Builds and runs the app's side menu: it inflates a RecyclerView of DrawerItem entries, each
 * pairing a string resource with a click lambda that starts an activity, opens an external link or
 * calls into MainActivity. The host activity must call setUp before any open, close, toggle or
 * isDrawerOpen call, because those read lateinit fields that only setUp assigns. The fragment
 * stays registered on the Otto bus from onCreate to onDestroy, and it refreshes the adapter's
 * profile on each resume and on sign-in or sign-out events. The in-flight entertainment entry
 * reads the activity-scoped InFlightWifiViewModel to choose between a connect dialog, the
 * in-flight wifi site and an entertainment web link.
 */
package com.ixleto.android.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.AirshipSettingActivity
import com.ixleto.android.activities.FlightSchedulesActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.about.AboutActivity
import com.ixleto.android.activities.checkedbags.BaggageActivity
import com.ixleto.android.activities.contact.ContactUsActivity
import com.ixleto.android.activities.settings.SettingsActivity
import com.ixleto.android.adapters.DrawerAdapter
import com.ixleto.android.adapters.DrawerItem
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.analytics.InFlightWifiAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.inflightwifi.ConnectInFlightWifiSource
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.viewmodel.connectivity.InFlightWifiViewModel
import com.squareup.otto.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Navigation drawer showing the app's menu items.
 */

class NavigationDrawerFragment : Fragment() {
    /**
     * Assigned only in setUp and passed to isDrawerOpen as the drawer view, so reading it before
     * setUp throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentContainerView: View
    /**
     * Also assigned only in setUp; openDrawer, closeDrawer and toggleDrawer all act through it.
     */
    private lateinit var drawerLayout: DrawerLayout

    /**
     * The inflated layout's root is cast straight to RecyclerView, so the root of
     * fragment_navigation_drawer must be a RecyclerView or the cast throws.
     */
    private lateinit var drawerRecyclerView: RecyclerView
    /**
     * Null until onCreateView runs, which is why onResume and the bus handler reach it through the
     * safe-call operator.
     */
    private var adapter: DrawerAdapter? = null

    /**
     * Scoped to the host activity, so this fragment shares one instance with any other code that
     * requests it from the same activity.
     */
    private val inFlightWifiViewModel by activityViewModel<InFlightWifiViewModel>()

    /**
     * Koin injects it lazily; the only read is the baggage check in getMenuItems.
     */
    private val featureManager: FeatureManager by inject()

    /** Lifecycle phase methods (non-UI) */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows the fragment's lifetime rather than its view's, so events can
        // arrive while no view exists; onDestroy undoes it.
        BusProvider.getInstance().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        drawerRecyclerView = inflater.inflate(
            R.layout.fragment_navigation_drawer, container, false
        ) as RecyclerView

        // Initialize RecyclerView
        val menuItems = getMenuItems()
        // The menu list is built again each time the view is created, so a change to the baggage
        // feature flag appears only after the view is recreated.
        adapter = DrawerAdapter(menuItems.toMutableList(), requireActivity())
        drawerRecyclerView.adapter = adapter
        drawerRecyclerView.layoutManager = LinearLayoutManager(requireActivity())

        return drawerRecyclerView
    }

    override fun onResume() {
        // Refreshes on every resume so that profile changes made on other screens show when the
        // user returns.
        super.onResume()

        // Refresh profile info
        adapter?.refreshProfile()
    }

    /**
     * Otto delivers by parameter type, so every posted Event reaches this method; only
     * profile-available and signed-out events trigger a refresh.
     */
    @Subscribe
    fun onUserSignedIn(event: Event) {
        if (event.eventType == EventType.USER_PROFILE_AVAILABLE || event.eventType == EventType.USER_SIGNED_OUT) {
            // Skips the refresh when the fragment is not attached to an activity.
            if (isAdded) {
                adapter?.refreshProfile()
            }
        }
    }

    /** Public functions/methods */
    fun isDrawerOpen(): Boolean {
        // Checks the container view found in setUp, not a gravity edge.
        return drawerLayout.isDrawerOpen(fragmentContainerView)
    }

    fun toggleDrawer() {
        // When the drawer is closed it opens, and when it is open it closes; both paths use the
        // START edge.
        if (!isDrawerOpen()) {
            openDrawer()
        } else {
            closeDrawer()
        }
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * fragmentId must name a view in the activity's current layout, so this call has to come after
     * the activity sets its content view.
     */
    fun setUp(fragmentId: Int, layout: DrawerLayout) {
        fragmentContainerView = requireActivity().findViewById(fragmentId)
        drawerLayout = layout
        // The shadow is set for the START edge, the same edge openDrawer and closeDrawer use.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus holds no reference to a destroyed
        // fragment.
        BusProvider.getInstance().unregister(this)
    }

    /**
     * The order of checks decides the result: if the dialog flag is true, the dialog shows even
     * when already connected. Connected with no dialog opens the wifi site, and neither opens the
     * entertainment link. The SSID lookup runs before the checks, so it runs even when the dialog
     * wins.
     */
    private fun onInFlightEntertainmentClick() {
        // Check if dialog needs to be displayed
        val shouldDisplay = inFlightWifiViewModel.shouldDisplayInFlightWifiDialog.value
        val connectivityManager =
            requireContext().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Check if user is already connected
        val isConnected = inFlightWifiViewModel.isAlreadyConnectedToInFlightWifi(
            currentWifiSsid = NetworkUtil.getCurrentWifiSsid(
                connectivityManager = connectivityManager,
                wifiManager = wifiManager
            )
        )

        // Show dialog
        if (shouldDisplay) {
            // The return keeps the redirects below from running after the dialog is shown.
            showConnectOrSaveWifiDialog()
            return
        }

        // Redirect to inflight wifi website if already connected to inflight wifi
        if (isConnected) {
            // The return prevents the entertainment link from opening as well.
            redirectToInFlightWifiLink()
            return
        }

        redirectToInFlightEntertainmentLink()
    }

    private fun showConnectOrSaveWifiDialog() {
        // The analytics event is tracked before the cast, so it is still recorded when the host is
        // not a MainActivity and no dialog appears.
        InFlightWifiAnalytics.trackInFlightWifiMenuJoinAlertShown()
        (activity as? MainActivity)?.run {
            // Devices below API 30 (Android 11) get the connect dialog, and API 30 and above get
            // the save-network dialog; both pass MENUSCREEN as the source.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                showConnectWifiDialog(ConnectInFlightWifiSource.MENUSCREEN)
            } else {
                showSaveNetworkDialog(ConnectInFlightWifiSource.MENUSCREEN)
            }
        }
    }

    private fun redirectToInFlightWifiLink() {
        // A fixed address, unlike the other menu links, which go through the environment-aware
        // helper.
        ExternalLinkIntents.openLink(context, "https://wifi.inflightinternet.com")
    }

    /**
     * The path is passed to getAppredirectLinkWithEnv, which produces the full link for the
     * current environment.
     */
    private fun redirectToInFlightEntertainmentLink() {
        ExternalLinkIntents.openLink(
            requireContext(),
            Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/inflightentertainment")
        )
    }

    /**
     * Items appear in this order: the top group, then the optional baggage entry appended to the
     * end of the top group, then the middle group. With the flag on, baggage sits after travel
     * advisories and before in-flight entertainment.
     */
    private fun getMenuItems(): List<DrawerItem> {
        val menuTop = mutableListOf(
            DrawerItem(R.string.title_check_in, { (requireActivity() as? MainActivity)?.launchCheckInFromMenu() }),
            DrawerItem(
                R.string.title_add_reservation,
                { MainActivity.showAddResFragment(requireActivity()) }
            ),
            DrawerItem(R.string.title_flight_status, { MainActivity.startTrackFlightActivity(requireActivity()) }),
            DrawerItem(R.string.title_flight_schedules, {
                val intent =
                    Intent(requireActivity(), FlightSchedulesActivity::class.java)
                // A false extra tells FlightSchedulesActivity to open in schedule mode rather than
                // track-flight mode; the flight status item uses a separate launcher.
                intent.putExtra("is_track_flight", false)
                startActivity(intent)
            }),
            DrawerItem(R.string.title_travel_advisories, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/traveladvisories")
                )

                // The analytics call comes after openLink, so tracking happens only if openLink
                // returns normally.
                AnalyticsManager.getInstance().trackProp3("Menu : Travel Advisories")
            })
        )
        val menuMiddle = mutableListOf(
            DrawerItem(R.string.title_in_flight_entertainment, { onInFlightEntertainmentClick() }),
            DrawerItem(R.string.title_car_rentals, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("appredirect/bookcar")
                )
            }),
            DrawerItem(R.string.title_connect_lyft, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("appredirect/alaskalyft")
                )
                // Each tracked item sends its own fixed label through trackProp3; the labels are
                // not derived from the string resources.
                AnalyticsManager.getInstance().trackProp3("Menu: Connect Lyft Account")
            }),
            DrawerItem(R.string.title_hotels, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/bookhotel")
                )
            }),
            DrawerItem(R.string.title_flight_pass, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/flightpass")
                )
                AnalyticsManager.getInstance().trackProp3(" Menu: Flight Pass")
            }),
            DrawerItem(R.string.title_lounge_locations, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/lounge/locations")
                )
                AnalyticsManager.getInstance().trackProp3("Menu : Board Room Location")
            }),
            DrawerItem(R.string.title_receipts, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/receipts")
                )
                AnalyticsManager.getInstance().trackProp3("Menu : Receipts")
            }),
            DrawerItem(R.string.visa_card, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/credit-card")
                )
                AnalyticsManager.getInstance().trackProp3("Menu : Alaska Visa Card")
            }),
            DrawerItem(R.string.title_about, {
                val intent = Intent(requireActivity(), AboutActivity::class.java)
                startActivity(intent)
            }),
            DrawerItem(R.string.title_activity_contact_us, {
                startActivity(
                    Intent(
                        requireActivity(),
                        ContactUsActivity::class.java
                    )
                )
            }),
            DrawerItem(R.string.alaska_listens, {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    "http://www.feedback.example"
                )
                AnalyticsManager.getInstance().trackProp3("Menu : Alaska Listens")
            }),
            DrawerItem(R.string.title_settings, {
                val intent = Intent(requireActivity(), SettingsActivity::class.java)
                startActivity(intent)
            }),
            DrawerItem(
                R.string.title_airship_settings, {
                    startActivity(
                        Intent(
                            requireActivity(), AirshipSettingActivity::class.java
                        )
                    )
                }, true
            ),
            DrawerItem(R.string.delete_all_data, {
                (requireActivity() as MainActivity).clearAllData()
            }, true)
        )

        // Evaluated once per menu build, which happens in onCreateView.
        if (featureManager.isBaggageFilingAClaimEnabled) {
            menuTop.add(
                DrawerItem(
                    text = R.string.title_baggage,
                    action = {
                        startActivity(
                            Intent(
                                requireActivity(), BaggageActivity::class.java
                            )
                        )
                        BaggageAnalytics.trackMoreMenuBaggageClicked()
                    }
                )
            )
        }

        // The combined list is copied again into a mutable list at the adapter call site, so the
        // adapter does not share this instance.
        val currentItems =
            ArrayList<DrawerItem>()
        currentItems.addAll(menuTop)
        currentItems.addAll(menuMiddle)
        return currentItems
    }
}
