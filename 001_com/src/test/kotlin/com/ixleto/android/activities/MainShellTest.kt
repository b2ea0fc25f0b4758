/*
 * Drives the app's shell end to end under Robolectric. Each test launches activities through
 * ActivityScenario, pumps the main looper and the Compose clock with settle, and clicks Compose
 * nodes found by string resources. It then reads which screen was started next from the shadow
 * application or activity and launches that intent by hand. home() opens MainActivity already past
 * onboarding, while landing() and memberAtTheNextStart() build the guest and signed-in starting
 * points that several tests share. Every launched scenario goes into opened, which is closed after
 * each test, and StandInServer starts once per class before any test runs.
 */
package com.ixleto.android.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.auth0.android.provider.AuthenticationActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixleto.android.HostApplication
import com.ixleto.android.R
import com.ixleto.android.activities.about.AboutActivity
import com.ixleto.android.activities.about.AboutActivityV2
import com.ixleto.android.activities.checkedbags.BaggageActivity
import com.ixleto.android.activities.contact.ContactUsActivity
import com.ixleto.android.activities.contact.ContactUsActivityV2
import com.ixleto.android.activities.newpremiumintroduction.PremiumLandingScreenActivity
import com.ixleto.android.activities.newpremiumintroduction.PremiumSplashScreenActivity
import com.ixleto.android.activities.settings.SettingsActivity
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.activities.theme.BrandExperienceActivity
import com.ixleto.android.booking.NewBookTripFragment
import com.ixleto.android.booking.NewBookTripNativeFragment
import com.ixleto.android.fragments.newhomescreen.NewHomeFragment
import com.ixleto.android.fragments.newhomescreen.NewTripsFragment
import com.ixleto.android.fragments.newhomescreen.myaccount.NativeSignInUpFragment
import com.ixleto.android.managers.AppRatingManager
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.Constants.RemoteConfigKeys
import com.ixleto.android.views.newhomescreen.HEADER_MESSAGES_TEST_TAG
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import com.google.android.gms.tasks.Tasks

/** The app's start and its shell: splash, onboarding, tabs, the "More" drawer, the home tab, update and rate prompts. */
@RunWith(AndroidJUnit4::class)
class MainShellTest {
    /**
     * The rule owns no activity; it attaches to whatever ActivityScenario launches, and its
     * mainClock is the clock that settle moves so Compose delays and animations progress.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Robolectric's Application; its shadow records every activity the app asks to start, which
     * follow and the tests read back.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Each of the 12 rounds runs main-looper work due within 250 ms and moves the Compose clock by
     * the same step, so one call covers about 3 seconds of app time; work scheduled further out
     * needs another call.
     */
    private fun settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // network replies arrive on background threads
    }

    /**
     * Resolves a string resource, so the tests match the text the app itself shows rather than
     * copies of it.
     */
    private fun text(id: Int) = app.getString(id)

    /**
     * The first matching node is clicked, because one label can appear on several nodes; onFirst
     * fails when none matches, and the settle lets the click's effects land before the next
     * assertion.
     */
    private fun click(id: Int) = compose.onAllNodesWithText(text(id)).onFirst().performClick().also { settle() }

    /**
     * Scenarios launched during the current test; closeScreens closes them so activities don't
     * carry over, and memberAtTheNextStart empties it mid-test.
     */
    private val opened = mutableListOf<ActivityScenario<*>>()

    @After
    fun closeScreens() = opened.forEach { it.close() }

    /**
     * The fragment in the main container, which is how the tests tell which bottom tab shows.
     */
    private fun tab(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_activity_container)

    /** The shell past its onboarding, as after the landing screen. */
    private fun home(): MainActivity {
        var main: MainActivity? = null
        // handleOnboardingRoute runs inside onActivity, on the main thread, to jump straight to
        // the main screen; the scenario is kept in opened so it is closed after the test.
        ActivityScenario.launch(MainActivity::class.java).also { opened += it }.onActivity {
            main = it
            it.handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN)
        }
        settle()
        // onActivity runs its block before returning, so main is already set here.
        return main!!
    }

    /**
     * Set by follow to the last followed screen if it is a MainActivity, and to null otherwise, so
     * tests can read the shell's route after a launch chain.
     */
    private var main: MainActivity? = null

    /** Opens each screen that the shown one starts, as the user sees it; their class names. */
    private fun follow() = generateSequence { shadowOf(app).nextStartedActivity }.map { next ->
        ActivityScenario.launch<Activity>(next).also { opened += it }.onActivity { main = it as? MainActivity }
        // Each launch is settled before nextStartedActivity is polled again, so screens that the
        // new one starts during its own start-up are followed too; the sequence ends at the first
        // null.
        settle()
        next.component?.className
    }.toList()

    /** A guest's cold start, up to the premium landing (sign in, join or continue as guest). */
    private fun landing() {
        // The launcher intent comes from the merged manifest; the !! fails the test when none is
        // declared.
        opened += ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        // The list must equal exactly splash then premium landing, in that order; any extra
        // started screen fails the check.
        assertEquals(listOf(SplashScreenActivity::class.java.name, PremiumLandingScreenActivity::class.java.name), follow())
    }

    @Test
    fun coldStartShowsSplashPremiumLandingThemeChoiceThenHomeAndLaterTheLandingScreen() {
        landing()
        // Continuing as a guest starts the shell, which follow launches and keeps in main.
        click(R.string.continue_as_guest)
        assertEquals(listOf(MainActivity::class.java.name), follow())
        // Up to 200 settles are spent while the route stays AIRSHIP_SCENE; once it moves on, the
        // remaining rounds do nothing.
        repeat(200) { if (main!!.currentRoute.value == OnboardingRoute.AIRSHIP_SCENE) settle() } // no Airship scene comes
        assertEquals(OnboardingRoute.THEME_SELECTION_SCREEN, main!!.currentRoute.value)
        // Accepting the offered theme ends onboarding on the home tab.
        click(R.string.continue_str)
        assertTrue(tab(main!!) is NewHomeFragment)

        // The next start of a signed-out user leads to the landing screen (sign in, join or continue as guest).
        opened += ActivityScenario.launch(MainActivity::class.java)
        settle()
        // The second launch is expected to start the loyalty landing first instead of showing
        // home.
        assertEquals(SingleLoyaltyLandingActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aGuestSignsInFromThePremiumLandingOnTheTenantsLoginPage() {
        landing()
        click(R.string.signin)
        // Sign in starts the library's AuthenticationActivity; Robolectric only records the start,
        // so the test launches that intent itself.
        val login = ActivityScenario.launch<AuthenticationActivity>(shadowOf(app).nextStartedActivity).also { opened += it }
        var page: View? = null
        login.onActivity { page = it.window.decorView }
        // The login page builds its fields after loading, so the test polls until a view tagged
        // "password" exists.
        repeat(200) { if (page!!.findViewWithTag<EditText>("password") == null) settle() } // the page loads
        page!!.findViewWithTag<EditText>("username").setText("jane.traveler")
        page!!.findViewWithTag<EditText>("password").setText("Fly-2-Seattle")
        // The first Button among views whose text matches "Sign in" is clicked; first throws if
        // there is none.
        ArrayList<View>().also { page!!.findViewsWithText(it, "Sign in", View.FIND_VIEWS_WITH_TEXT) }.first { it is Button }.performClick()
        // Waits until the UserRepository from Koin reports a signed-in user, up to 200 settles.
        repeat(200) { if (!GlobalContext.get().get<UserRepository>().isSignedIn()) settle() }
        assertEquals(listOf(MainActivity::class.java.name), follow())
        // The stored user id is the name typed on the page.
        assertEquals("jane.traveler", GlobalContext.get().get<UserRepository>().getUserId())
    }

    /**
     * Jane signs in (the shortcut the other tests use) and looks at her account; then the app starts again (a new
     * process; the device keeps her sign-in) as hers.
     */
    private fun memberAtTheNextStart() {
        val main = home()
        // Signs in directly through the Koin-provided service instead of the login page; the !!
        // fails the test when it returns no user.
        val user = runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }!!
        // Recording the name and token in UserRepository is what makes the app treat the user as
        // signed in.
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        click(R.string.account)
        // Polls until the account tab's container is on screen; the ?. keeps the loop going while
        // the view does not exist yet.
        repeat(200) { if (main.findViewById<View>(R.id.my_account_container)?.isShown != true) settle() }
        assertTrue(main.findViewById<View>(R.id.my_account_container).isShown)
        // Scenarios are closed and forgotten so the next start begins with no screens open.
        closeScreens()
        opened.clear()
        // count() forces the sequence, draining every pending started intent so the next launch's
        // chain holds only its own screens.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        // Running the Application's onCreate again redoes start-up work with the stored sign-in.
        app.onCreate()
    }

    @Test
    fun aMembersStartShowsThePremiumSplashThenHome() {
        memberAtTheNextStart()
        opened += ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        // The same chain as follow, except that main is left untouched; the screens are listed in
        // start order.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { next ->
            ActivityScenario.launch<Activity>(next).also { opened += it }
            settle()
            next.component?.className
        }.toList()
        assertEquals(listOf(PremiumSplashScreenActivity::class.java.name, MainActivity::class.java.name), started)
    }

    @Test
    fun aMembersBookTabIsTheNativeSearch() {
        memberAtTheNextStart()
        // A fresh shell after the restart, opened past onboarding.
        val main = home()
        click(R.string.book)
        // A member gets the native search, where a guest gets the web page (see
        // bottomTabsSwitchBetweenHomeTripsBookAndAccount).
        assertTrue(tab(main) is NewBookTripNativeFragment)
        // The travelers field shows each count.
        compose.onNodeWithText("1 adult").performSemanticsAction(SemanticsActions.OnClick)
        settle()
        for (kind in listOf(R.string.book_trip_native_children, R.string.book_trip_native_lap_infants)) {
            // Each increase button is found by its content description, formatted with the
            // traveler kind, so one child and one lap infant join the single adult.
            compose.onNodeWithContentDescription(app.getString(R.string.book_trip_native_increase_value, text(kind))).performClick()
        }
        // Continue closes the picker; the field then sums the counts as "1 adult, 1 child, 1 lap
        // infant".
        click(R.string.book_trip_native_continue)
        compose.onNodeWithText("1 adult, 1 child, 1 lap infant").assertExists()
    }

    @Test
    fun aMembersDrawerOpensTheClassicAboutAndContactUs() {
        memberAtTheNextStart()
        val main = home()
        // The drawer greets her by name, its comma once: "Good evening, Jane" (or morning, afternoon).
        main.toggleDrawer()
        settle()
        // The greeting must sit inside the node tagged BottomNavTestTag, which holds the drawer;
        // any of the three times of day passes, since the wording follows the clock.
        assertTrue(listOf("morning", "afternoon", "evening").any { compose.onAllNodes(
            hasText("Good $it, Jane") and hasAnyAncestor(hasTestTag("BottomNavTestTag"))).fetchSemanticsNodes().isNotEmpty() })
        // Closes the drawer again; the loop opens it for each item.
        main.toggleDrawer()
        // For a member these items start the classic About and Contact us screens, whereas for a
        // guest drawerItemsStartTheirScreens expects the V2 screens.
        mapOf(R.string.more_menu_about to AboutActivity::class.java, R.string.more_menu_contact_us to ContactUsActivity::class.java).forEach { (item, screen) ->
            main.toggleDrawer()
            settle()
            // The item may lie outside the drawer's visible part, so the tagged container scrolls
            // to it before the click.
            compose.onNodeWithTag("BottomNavTestTag").performScrollToNode(hasText(text(item)))
            click(item)
            // The shadow of main records what the shell started.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, started.component?.className)
            val shown = ActivityScenario.launch<Activity>(started).also { opened += it }
            // Its header names the screen, not the app.
            shown.onActivity { assertEquals(text(if (screen == AboutActivity::class.java) R.string.about else R.string.contact_us), (it as BaseActivity).headerConfig.title) }
            // Only the contact screen has link rows and a phone line to check.
            if (screen == ContactUsActivity::class.java) shown.onActivity {
                // Its link rows show their names on screen (the list scrolls to them) and open their pages.
                val baggage = it.findViewById<TextView>(R.id.baggage)
                assertEquals(text(R.string.baggage), baggage.text.toString())
                // Asks the row's parents to scroll it into view at once, so getGlobalVisibleRect
                // then reports whether any part of it is on screen.
                baggage.requestRectangleOnScreen(Rect(0, 0, baggage.width, baggage.height), true)
                assertTrue(baggage.getGlobalVisibleRect(Rect()))
                baggage.performClick()
                // The row's click starts an intent whose data holds the baggage support path.
                assertTrue(shadowOf(it).nextStartedActivity.dataString!!.contains("weblink/contact/baggage"))
                // Customer care lists its line from the support data; its number dials.
                it.findViewById<View>(R.id.customer_care_phone_container).findViewById<TextView>(R.id.phone_number).performClick()
                // The dial intent carries a tel: URI of digits only.
                assertEquals("tel:18005550133", shadowOf(it).nextStartedActivity.dataString)
            }
        }
    }

    @Test
    fun bottomTabsSwitchBetweenHomeTripsBookAndAccount() {
        // A guest's shell: each tab label is clicked in turn and the container's fragment checked,
        // ending on explore, which shows the home fragment.
        val main = home()
        click(R.string.trips)
        assertTrue(tab(main) is NewTripsFragment)
        click(R.string.book)
        assertTrue(tab(main) is NewBookTripFragment) // a guest books on the booking web page
        click(R.string.account)
        assertTrue(tab(main) is NativeSignInUpFragment) // signed out
        click(R.string.explore)
        assertTrue(tab(main) is NewHomeFragment)
    }

    @Test
    fun drawerItemsStartTheirScreens() {
        val main = home()
        // Each drawer label maps to the screen it must start; the drawer is opened and scrolled to
        // the item each time.
        mapOf(
            R.string.more_menu_contact_us to ContactUsActivityV2::class.java,
            R.string.more_menu_about to AboutActivityV2::class.java,
            R.string.more_menu_settings to SettingsActivity::class.java,
            R.string.more_menu_baggage to BaggageActivity::class.java,
            R.string.brand_experience_title to BrandExperienceActivity::class.java,
        ).forEach { (item, screen) ->
            main.toggleDrawer()
            settle()
            compose.onNodeWithTag("BottomNavTestTag").performScrollToNode(hasText(text(item)))
            click(item)
            // Only the start request is checked; these screens are not launched.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun homeTabShowsGreetingBookNowAndTravelAdvisoryFromTheServer() {
        home()
        // The advisory text comes from the server's reply, and the greeting only has to start with
        // "Good", whatever the time of day.
        compose.onNodeWithText("Allow extra time at security.").assertExists()
        compose.onAllNodesWithText("Good", substring = true).onFirst().assertExists()
        // Fails unless the home list can scroll to an item showing "Where to next?".
        compose.onNodeWithTag("HOME_FRAGMENT_LAZY_COLUMN_TEST_TAG").performScrollToNode(hasText("Where to next?"))
    }

    @Test
    fun updateBannerShowsWhenANewerVersionIsRequiredAndRatePromptAfterARequest() {
        // A minimum version code of 99 makes the shell show its update banner with this message.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf(RemoteConfigKeys.MIN_VERSION_CODE to 99L, RemoteConfigKeys.UPDATE_MSG_TEXT to "Please update")
        )
        // Tasks.await throws on the main thread, so a separate thread waits up to 120 seconds and
        // join holds the test until the defaults are set.
        thread { Tasks.await(defaults, 120, TimeUnit.SECONDS) }.join()
        // The device has the Play Store; a boarding pass asked for the prompt.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        val vending = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        // A store activity that handles market: VIEW intents is registered, so the rating prompt's
        // store intent resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(vending)
        shadowOf(app.packageManager).addIntentFilterForActivity(vending, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        // Marks a pending rating prompt request, which the shell shows once the banner is
        // dismissed.
        AppRatingManager.getInstance().setRatingPromptRequest(true)
        val main = home()
        assertEquals(View.VISIBLE, main.binding.mainUpdateMsg.visibility)
        assertTrue(main.binding.mainUpdateBtnUpdate.getGlobalVisibleRect(Rect())) // on screen, above the tabs
        assertEquals("Please update", main.binding.mainUpdateMsg.text.toString())
        // Remind later hides the banner, and the rate prompt then appears.
        main.binding.mainUpdateBtnRemind.performClick()
        assertEquals(View.GONE, main.binding.mainUpdateMsg.visibility)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(text(R.string.rating_pop_playstore_prompt), prompt.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The positive button starts the store; only the intent's URI is compared.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(store.data, shadowOf(main).nextStartedActivity.data)
        // The next app start reads the defaults that the app sets, not this test's.
        thread { Tasks.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults), 120, TimeUnit.SECONDS) }.join()
    }

    @Test
    @Config(application = UpdatedApp::class)
    fun afterAnUpdateTheHomeTabAsksForNotificationsThenOffersTheDeals() {
        // This test runs under UpdatedApp, so the start counts as the first after an update.
        val main = home()
        settle() // the home tab asks two seconds after it shows
        // The last permission request the activity made, with its request code.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric does not deliver permission results by itself, so after granting, the test
        // calls the callback with the same request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        // Granting notifications leads to the deals dialog.
        val deals = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(text(R.string.deals_message), deals.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun brandExperienceFromTheDrawerOffersTheThemes() {
        val main = home()
        main.toggleDrawer()
        settle()
        compose.onNodeWithTag("BottomNavTestTag").performScrollToNode(hasText(text(R.string.brand_experience_title)))
        click(R.string.brand_experience_title)
        // The brand screen's intent is launched by hand and kept in opened.
        opened += ActivityScenario.launch<Activity>(shadowOf(main).nextStartedActivity)
        settle()
        compose.onNodeWithText(text(R.string.theme_selection_title)).assertExists()
        // The theme screen lists a named theme option.
        compose.onNodeWithText("Hawaiian Airlines").assertExists()
    }

    @Test
    fun theInboxListsItsMessageUnderTheTabsAndShowsTheEmptyStateOnlyOnAnEmptyTab() {
        // A flight message is in the inbox (as Airship's refresh brings it); the bell on the home tab opens the inbox.
        MessageCenter.shared().inbox.addMessage(Message("m1", "Your flight boards at gate N4", Bundle().apply { putString("messageType", "flightEvent") }, Date(), null))
        val main = home()
        // The bell in the home header opens the inbox in the main container.
        compose.onNodeWithTag(HEADER_MESSAGES_TEST_TAG).performClick()
        settle()
        // The inbox fragment replaces the tab in the main container, and its view holds the list,
        // the tabs and the empty text.
        val inbox = main.supportFragmentManager.findFragmentById(R.id.main_activity_container)!!.requireView()
        val empty = inbox.findViewById<TextView>(R.id.empty_text_context)
        // The first row the list laid out; it is null if the list shows no rows.
        val row = inbox.findViewById<RecyclerView>(R.id.messageList).getChildAt(0)
        assertEquals("Your flight boards at gate N4", row.findViewById<TextView>(R.id.message).text.toString())
        val tabs = inbox.findViewById<TabLayout>(R.id.tab_layout)
        // getLocationInWindow fills x then y, and only y is kept, so the message must begin at or
        // below the tabs' bottom edge.
        val (tabsTop, messageTop) = listOf(tabs, row.findViewById<View>(R.id.message)).map { IntArray(2).also(it::getLocationInWindow)[1] }
        // The failure message carries the three numbers for diagnosis.
        assertTrue("$tabsTop ${tabs.height} $messageTop", messageTop >= tabsTop + tabs.height)
        assertTrue(!empty.isShown)
        // The other tab has no message: its empty state shows in the list's place.
        tabs.getTabAt(1)!!.select()
        settle()
        assertTrue(empty.isShown)
        assertEquals(text(R.string.no_other_messages_in_the_last_48_hours), empty.text.toString())
    }

    /** The app as started after an update from an older version: Airship's metrics remember the older version's start. */
    class UpdatedApp : HostApplication() {
        override fun onCreate() {
            // A stored last version of 0 is written before super.onCreate, so when start-up reads
            // the metrics the app looks updated; commit writes at once rather than in the
            // background.
            getSharedPreferences("com.urbanairship.application.metrics", MODE_PRIVATE).edit()
                .putLong("com.urbanairship.application.metrics.LAST_APP_VERSION", 0).commit()
            super.onCreate()
        }
    }

    @Test
    fun onBoardTheWifiPromptShowsAndPressingItOffersToSaveTheInFlightNetwork() {
        // In the air: airplane mode with Wi-Fi on, and the airline's network in the device's scan.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val wifi = app.getSystemService(WifiManager::class.java)
        // setWifiEnabled is deprecated, but it still switches Wi-Fi on in the shadow manager.
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        // The scan holds one network with this SSID.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "AlaskaWiFi.com" }))
        val main = home()
        // The scan asks for the location; the user allows it.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Same pattern as the notification test: grant, then hand the result to the activity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        compose.onNodeWithText(text(R.string.onboard_wifi_available)).assertExists()
        // Tapping the prompt starts the system's add-networks screen.
        click(R.string.tap_to_connect)
        // Android 11 and later: the system's dialog that saves the in-flight network.
        assertEquals(Settings.ACTION_WIFI_ADD_NETWORKS, shadowOf(main).nextStartedActivity.action)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Starts the server once for the class, before Robolectric creates the Application for
            // the first test.
            StandInServer.start()
        }
    }
}
