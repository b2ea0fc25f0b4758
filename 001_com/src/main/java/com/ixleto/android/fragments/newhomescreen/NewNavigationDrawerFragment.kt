/*
 * Builds and hosts the app's side navigation drawer: the menu is rendered in Compose inside a
 * DrawerLayout owned by the host activity. The host must call setUp to hand over the DrawerLayout
 * before the view is created, because onCreateView registers this fragment as the drawer's
 * listener. Open and close requests go through NavigationDrawerViewModel, whose drawerStates flow
 * is collected here and applied to the DrawerLayout, while the DrawerListener callbacks report the
 * real open state back to the view model. The menu list is rebuilt whenever sign-in state or the
 * current theme changes, and sign-in events from the bus trigger a view-model refresh.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.AirshipSettingActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.about.AboutActivity
import com.ixleto.android.activities.about.AboutActivityV2
import com.ixleto.android.activities.checkedbags.BaggageActivity
import com.ixleto.android.activities.contact.ContactUsActivity
import com.ixleto.android.activities.contact.ContactUsActivityV2
import com.ixleto.android.activities.newhomescreen.NewFlightSchedulesActivity
import com.ixleto.android.activities.settings.SettingsActivity
import com.ixleto.android.activities.theme.BrandExperienceActivity
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.analytics.CreditCardOfferAnalytics
import com.ixleto.android.managers.analytics.InFlightWifiAnalytics
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.inflightwifi.ConnectInFlightWifiSource
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.Constants.ExternalLinks.getAppredirectLinkWithEnv
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.viewmodel.connectivity.InFlightWifiViewModel
import com.ixleto.android.viewmodel.navigationdrawer.NavigationDrawerState
import com.ixleto.android.viewmodel.navigationdrawer.NavigationDrawerViewModel
import com.ixleto.android.views.navigationdrawer.NavigationDrawerView
import com.ixleto.android.views.navigationdrawer.NewDrawerItem
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own DrawerListener so that open and close gestures made directly on the DrawerLayout
 * are reported back to the view model, keeping its open flag in step with the drawer.
 */
class NewNavigationDrawerFragment : Fragment(), DrawerLayout.DrawerListener {
    /**
     * View found in the activity by the id passed to setUp; isDrawerOpen checks this view, so it
     * is only valid after setUp has run.
     */
    private lateinit var fragmentContainerView: View
    /**
     * Assigned in setUp, not by this fragment; any use before setUp, including onCreateView,
     * throws because the property is still uninitialized.
     */
    lateinit var drawerLayout: DrawerLayout

    private val inFlightWifiViewModel:InFlightWifiViewModel by inject()
    private val navigationDrawerViewModel: NavigationDrawerViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    private val themeService: ThemeService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, so
        // onUserSignedIn also receives events while the fragment has no view.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v =
            inflater.inflate(
                R.layout.fragment_navigation_drawer_composeview,
                container,
                false
            ) as ComposeView
        v.setContent {

            // Both values are collected as Compose state, so any change in sign-in status or theme
            // recomposes this block and rebuilds the menu from scratch.
            val shouldDisplayUserState = navigationDrawerViewModel.isSignedIn.collectAsStateWithLifecycle()
            val currentTheme = themeService.currentTheme.collectAsStateWithLifecycle()

            // Items flagged debug are always dropped here, so the two debug entries built in
            // getMenuItems never reach the drawer; getMenuItemsForTesting returns them unfiltered.
            val menuList = getMenuItems(
                featureManager,
                shouldDisplayUserState.value,
                currentTheme.value.themeMetadata.code == "haLight"
            ).filter{!it.debug}

            NavigationDrawerView(
                menuItems =  menuList,
                viewModel = navigationDrawerViewModel,
                isDualBrandExperienceEnabled = featureManager.isDualBrandMobileExperienceEnabled()
            )
        }

        // Requires setUp to have been called before the view is created, otherwise drawerLayout is
        // not yet initialized.
        drawerLayout.addDrawerListener(this)
        // Starts the collector that turns view-model drawer commands into DrawerLayout calls; it
        // runs only while the fragment is at least STARTED.
        stateCollect()

        return v
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen always starts with the drawer closed, and the refresh reloads
        // the drawer's data in case it changed while the fragment was paused.
        navigationDrawerViewModel.closeDrawer()
        navigationDrawerViewModel.refresh()
    }

    @Subscribe
    fun onUserSignedIn(event: Event) {
        // Despite the handler's name, profile-available and sign-out events also lead to a
        // refresh; every other event type is ignored.
        when (event.eventType) {
            EventType.USER_PROFILE_AVAILABLE,
            EventType.USER_SIGNED_IN,
            EventType.USER_SIGNED_OUT -> {
                navigationDrawerViewModel.refresh()
            }

            else -> {}
        }
    }

    private fun stateCollect() {
        // repeatOnLifecycle cancels the collection when the fragment drops below STARTED and
        // restarts it on the next start, so drawer commands are not applied to a stopped UI.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    navigationDrawerViewModel.drawerStates.collect { state ->
                        when(state) {
                            NavigationDrawerState.OpenDrawer -> drawerLayout.openDrawer(Gravity.START)
                            NavigationDrawerState.CloseDrawer -> drawerLayout.closeDrawer(Gravity.START)
                            // The account command needs MainActivity as host; with any other
                            // activity this cast throws.
                            NavigationDrawerState.OnAccountClick -> (requireActivity() as MainActivity).goToAccountTab(
                                isDrawerItem = true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param layout The DrawerLayout containing this fragment's UI.
     */
    fun setUp(fragmentId: Int, layout: DrawerLayout) {
        // Looked up in the activity rather than in this fragment's view, because the id refers to
        // the fragment's container in the activity layout.
        fragmentContainerView = requireActivity().findViewById(fragmentId)
        this.drawerLayout = layout
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START)
    }

    /**
     * Returns true if the navigation drawer is currently open.
     */
    fun isDrawerOpen(): Boolean {
        // Reads the DrawerLayout directly rather than the view model, so it reflects the drawer's
        // real position even mid-gesture.
        return drawerLayout.isDrawerOpen(fragmentContainerView)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        // Opening the drawer counts as a view of the "More" screen, so every open, by tap or by
        // swipe, is tracked.
        navigationDrawerViewModel.updateDrawerState(newIsOpenValue = true)
        // Track the "More" screen view
        MobileExperienceAnalytics.trackMoreScreen()
    }

    override fun onDrawerClosed(drawerView: View) {
        navigationDrawerViewModel.updateDrawerState(newIsOpenValue = false)
    }

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * The fragment never calls DrawerLayout to move the drawer itself; these public methods only
     * send requests to the view model, and the collector in stateCollect applies the resulting
     * state.
     */
    fun toggleDrawer() {
        navigationDrawerViewModel.toggleDrawer()
    }

    private fun openDrawer() {
        navigationDrawerViewModel.openDrawer()
    }

    fun closeDrawer() {
        navigationDrawerViewModel.closeDrawer()
    }

    fun refresh() {
        navigationDrawerViewModel.refresh()
    }

    /**
     * Builds the menu in two parts. The top part is Check In, Add Reservation, Flight Status and
     * Flight Schedules, plus optional items added below. The bottom part is fixed apart from one
     * theme-dependent entry. For a signed-out user with baggage claims enabled and theme switching
     * off, the top part becomes Join Rewards, Check In, Add Reservation, Flight Status, Flight
     * Schedules, Baggage, Travel Advisories.
     */
    private fun getMenuItems(
        featureManager: FeatureManager,
        isSignedIn: Boolean,
        isHawaiianTheme: Boolean
    ): List<NewDrawerItem> {
        // Captured once and used by every item action, so actions start activities from the
        // activity that was current when the list was built.
        val actvity = requireActivity()

        val topList = mutableListOf(
            NewDrawerItem(R.string.more_menu_check_in, action = {
                (actvity as? MainActivity)?.launchCheckInFromMenu()
                MobileExperienceAnalytics.trackBrandedLink("More: Check In")
            }),

            NewDrawerItem(R.string.more_menu_add_a_reservation, action = {
                MainActivity.showAddResFragment(actvity)
                MobileExperienceAnalytics.trackBrandedLink("More: Add Reservation")
            }),

            NewDrawerItem(R.string.more_menu_flight_status, action = {
                MainActivity.startTrackFlightActivity(actvity)
                MobileExperienceAnalytics.trackBrandedLink("More: Flight Status")
            }),

            NewDrawerItem(R.string.more_menu_flight_schedules, action = {
                val intent = Intent(actvity, NewFlightSchedulesActivity::class.java)
                intent.putExtra("is_track_flight", false)
                actvity.startActivity(intent)
                MobileExperienceAnalytics.trackBrandedLink("More: Flight Schedules")
            })
        )

        // Holds seven items before the apply block: Inflight Entertainment, Car Rentals, Hotels,
        // Lounges, Receipts, Card and About, at indices 0 to 6.
        val bottomtList = mutableListOf(
            NewDrawerItem(R.string.more_menu_inflight_entertainment, action = {
                onInFlightEntertainmentClick()
                MobileExperienceAnalytics.trackBrandedLink("More: Inflight Entertainment")
            }),

            NewDrawerItem(R.string.more_menu_car_rentals, action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/bookcar")
                )
                MobileExperienceAnalytics.trackBrandedLink("More: Car Rentals")
            }),
            NewDrawerItem(R.string.more_menu_hotels, action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/bookhotel")
                )
                MobileExperienceAnalytics.trackBrandedLink("More: Hotels")
            }),

            NewDrawerItem(R.string.more_menu_lounges, action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/lounge/locations")
                )
                MobileExperienceAnalytics.trackBrandedLink("More: Lounge Locations")
            }),

            NewDrawerItem(R.string.more_menu_travel_receipts, action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/receipts")
                )
                MobileExperienceAnalytics.trackBrandedLink("More: Receipts")
            }),

            NewDrawerItem(getCardMenuItemTitle(), action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/credit-card")
                )
                // Track the apply credit card clicked event from More menu
                CreditCardOfferAnalytics.trackApplyCreditCardClicked(
                    CreditCardOfferAnalytics.ModulePlacement.MENU
                )

            }),

            NewDrawerItem(R.string.more_menu_about, action = {

                val intent =  if ( featureManager.isDualBrandMobileExperienceEnabled()) {
                    // The activity is chosen when the item is tapped, not when the list is built,
                    // so a change to the feature flag takes effect without rebuilding the menu.
                    Intent(actvity, AboutActivityV2::class.java)
                } else {
                    Intent(actvity, AboutActivity::class.java)
                }

                actvity.startActivity(intent)

                MobileExperienceAnalytics.trackBrandedLink("More: About")
            })
        ).apply {
            // Index 3 places the theme-specific entry after Hotels and before Lounges. For
            // example, inserting into Inflight Entertainment, Car Rentals, Hotels, Lounges gives
            // Hotels at 2, the new entry at 3 and Lounges at 4.
            if (isHawaiianTheme) {
                add(3, NewDrawerItem(R.string.more_menu_island_guide, action = {
                    ExternalLinkIntents.openLink(actvity, "https://www.airline.example/content/island-guide")
                    MobileExperienceAnalytics.trackBrandedLink("More: Island Guide")
                }))
            } else {
                add(3, NewDrawerItem(R.string.more_menu_flight_pass, action = {
                    ExternalLinkIntents.openLink(
                        actvity,
                        getAppredirectLinkWithEnv("weblink/flightpass")
                    )
                    MobileExperienceAnalytics.trackBrandedLink("More: Flight Pass")
                }))
            }
            // Each of these appends goes after About, so the bottom part ends with Contact Us,
            // Flight Feedback, Settings and then the two debug items.
            add(
                NewDrawerItem(R.string.more_menu_contact_us, action =  {
                    val intent = if (featureManager.isDualBrandMobileExperienceEnabled()) {
                        // As with About, the feature flag is read when the item is tapped.
                        Intent(actvity, ContactUsActivityV2::class.java)
                     } else{
                         Intent(actvity, ContactUsActivity::class.java)
                     }
                    actvity.startActivity(intent)
                    MobileExperienceAnalytics.trackBrandedLink("More: Help Center")
                })
            )
            add(
                NewDrawerItem(R.string.more_menu_flight_feedback, action = {
                    ExternalLinkIntents.openLink(
                        actvity,
                        "http://www.feedback.example"
                    )
                    MobileExperienceAnalytics.trackBrandedLink("More: Flight feedback")
                })

            )
            add(
                NewDrawerItem(R.string.more_menu_settings, action = {
                    actvity.startActivity(Intent(actvity, SettingsActivity::class.java))
                    MobileExperienceAnalytics.trackBrandedLink("More: Settings")
                })
            )
            // Marked debug, so the drawer's filter removes it from the displayed menu.
            add(
                NewDrawerItem(R.string.more_menu_Airship_settings, action = {
                    actvity.startActivity(
                        Intent(
                            actvity,
                            AirshipSettingActivity::class.java
                        )
                    )
                }, debug = true)
            )
            // Also marked debug; its action assumes the host is MainActivity and would throw on
            // any other activity.
            add(
                NewDrawerItem(R.string.delete_all_data, action = {
                    (actvity as MainActivity).clearAllData()
                }, debug = true)
            )
        }

        // Runs before the signed-out check, so Baggage is appended right after Flight Schedules,
        // whatever the sign-in state.
        if (featureManager.isBaggageFilingAClaimEnabled())
            topList.add(
                NewDrawerItem(R.string.more_menu_baggage, action = {
                    Intent(actvity, BaggageActivity::class.java).let {
                        actvity.startActivity(it)
                    }
                    BaggageAnalytics.trackMoreMenuBaggageClicked()
                    MobileExperienceAnalytics.trackBrandedLink("More: Baggage")
                })
            )

        // Inserted at index 0 after Baggage has been added, so when shown the rewards entry always
        // heads the top part and shifts every other top item down by one.
        if (!isSignedIn) {
            topList.add(
                0, NewDrawerItem(R.string.more_menu_atmos_rewards, action = {
                    ExternalLinkIntents.openLink(
                        actvity,
                        NetworkConfigUtil.getAtmosEnrollmentUrl(requireActivity())
                    )
                    MobileExperienceAnalytics.trackBrandedLink("More: Join Atmos Rewards")
                })
            )
        }

        // Appended after the optional Baggage item and before the optional Brand Experience item,
        // which is therefore always last in the top part when enabled.
        topList.add(
            NewDrawerItem(R.string.more_menu_travel_advisories, action = {
                ExternalLinkIntents.openLink(
                    actvity,
                    getAppredirectLinkWithEnv("weblink/traveladvisories")
                )
                MobileExperienceAnalytics.trackBrandedLink("More: Travel Advisories")
            })

        )

        if (featureManager.isThemeSwitchingMenuOptionEnabled()) {
            topList.add(
                NewDrawerItem(R.string.brand_experience_title, action = {
                    actvity.startActivity(Intent(actvity, BrandExperienceActivity::class.java))
                    MobileExperienceAnalytics.trackBrandedLink("More: Brand Experience")
                })
            )
        }

        // The merged list always puts every top item before every bottom item, keeping the order
        // each part was built in.
        val mergedList = ArrayList<NewDrawerItem>()
        mergedList.addAll(topList)
        mergedList.addAll(bottomtList)

        return mergedList
    }

    /**
     * Decides the theme with themeService.isThemeActive rather than the currentTheme flow used in
     * onCreateView, and returns the list without dropping debug items.
     */
    fun getMenuItemsForTesting(featureManager: FeatureManager, isSignedIn: Boolean): List<NewDrawerItem> {
        val isHawaiianTheme = themeService.isThemeActive("haLight")
        return getMenuItems(featureManager, isSignedIn, isHawaiianTheme)
    }

    @StringRes
    private fun getCardMenuItemTitle(): Int {
        // Read when the menu is built, so a change to the rebranding flag only shows up the next
        // time the list is rebuilt.
        return if (featureManager.isRebrandingEnabled()) {
            R.string.more_menu_atmos_ascent_card

        } else {
            R.string.more_menu_Alaska_Visa_card
        }
    }

    /**
     * Checks are in priority order. If the view model asks for the Wi-Fi dialog, the dialog wins
     * even when the device is already on in-flight Wi-Fi. Otherwise an existing in-flight
     * connection opens the Wi-Fi portal, and in all other cases the entertainment page opens.
     */
    private fun onInFlightEntertainmentClick() {
        // Reads the current value once; later changes to this flow do not affect the click being
        // handled.
        val shouldDisplayInflightWifiDialog = inFlightWifiViewModel.shouldDisplayInFlightWifiDialog.value
        val connectivityManager = requireContext().applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager = requireContext().applicationContext.getSystemService(
            Context.WIFI_SERVICE) as WifiManager
        // The SSID is read from the system services at tap time, so the check reflects the network
        // the device is on at that moment.
        val isConnectedToUSInFlight = inFlightWifiViewModel.isAlreadyConnectedToInFlightWifi(
            currentWifiSsid = NetworkUtil.getCurrentWifiSsid(connectivityManager, wifiManager),
        )

        when {
            shouldDisplayInflightWifiDialog -> showConnectOrSaveWifiDialog()
            isConnectedToUSInFlight -> redirectToInFlightWifiLink()
            else -> redirectToInFlightEntertainmentLink()
        }
    }

    private fun showConnectOrSaveWifiDialog() {
        // Analytics
        InFlightWifiAnalytics.trackInFlightWifiMenuJoinAlertShown()
        // Logic
        val activity = activity as? MainActivity
        // If the host is not MainActivity, no dialog is shown, although the analytics event above
        // has already been sent.
        activity?.let {
            // Below Android 11 (API 30) the activity is asked to show the connect dialog; from
            // Android 11 on it shows the save-network dialog instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                it.showConnectWifiDialog(ConnectInFlightWifiSource.MENUSCREEN)
            } else {
                it.showSaveNetworkDialog(ConnectInFlightWifiSource.MENUSCREEN)
            }
        }
    }

    private fun redirectToInFlightWifiLink() {
        // Uses the nullable context property instead of requireContext, so this call does not
        // throw when the fragment is detached.
        ExternalLinkIntents.openLink(context = context, url = "https://wifi.inflightinternet.com")
    }

    /**
     * The entertainment link is built through getAppredirectLinkWithEnv, like the other web links
     * in the menu, while the Wi-Fi portal link above is a fixed address.
     */
    private fun redirectToInFlightEntertainmentLink() {
        ExternalLinkIntents.openLink(
            context = requireContext(),
            url = getAppredirectLinkWithEnv("weblink/inflightentertainment")
        )
    }


}
