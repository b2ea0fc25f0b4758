/*
 * Drives the account screens under Robolectric the way a user would, for the payment and contact
 * info tests. Call returningUserOnline first: it sets up the database, reports a Wi-Fi network and
 * marks theme selection as shown, and only then do signIn and openPaymentAndContactInfo work.
 * Navigation launches MainActivity, waits for the account tab, clicks the entry row, and then
 * launches the intent that next pulls from Robolectric's record of started activities. Every wait
 * goes through waitUntil, which idles the main looper and advances the compose rule's clock so
 * both view and Compose work move on. tapRow, choose and confirm idle the looper after their
 * clicks so click handlers have run before the caller checks anything.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.fragments.newhomescreen.myaccount.MyAccountFragment
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoCard
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import services.Auth0AuthenticationService

/** The account screens as the user works them: waits on the test clock, list rows, menus, started screens. */
class AccountScreens(private val compose: ComposeTestRule) {
    /**
     * The application context from ApplicationProvider, shared by every helper here and by the
     * tests through screens.app.
     */
    val app: AlaskaApplication = ApplicationProvider.getApplicationContext()

    fun returningUserOnline() {
        AlaskaDbHelper.setUp(app)
        // Gives the active network a Wi-Fi transport in the shadow connectivity manager, so code
        // that checks connectivity sees the device online.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // runBlocking waits for the suspending repository call to finish, so the flag is stored
        // before any screen launches.
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
    }

    /**
     * Logs in through Auth0AuthenticationService with fixed credentials and hands the returned
     * user name and access token to UserRepository; initializeAuth0 must run first. A null user,
     * user name or token fails the test through !!.
     */
    fun signIn() {
        val koin = GlobalContext.get()
        koin.get<com.ixleto.android.viewmodel.sso.AuthViewModel>().initializeAuth0(app, "ixleto")
        val user = runBlocking { koin.get<Auth0AuthenticationService>().loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }!!
        koin.get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
    }

    /** Account tab -> Payment and contact info, as the user gets there. */
    fun openPaymentAndContactInfo(): ActivityScenario<PaymentAndContactInfoActivity> {
        // Launches MainActivity and waits for its container view to exist before any tab is
        // touched.
        val main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        // Waits until MyAccountFragment is attached with a view and its payment_and_contact_info
        // row has a click listener, because a click before that has no effect.
        waitUntil { var shown = false; main.onActivity { a -> shown = a.supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().firstOrNull()?.view?.findViewById<View>(R.id.payment_and_contact_info)?.hasOnClickListeners() == true }; shown }
        main.onActivity { it.findViewById<View>(R.id.payment_and_contact_info).performClick() }
        // The row's click only records a started intent, which Robolectric does not run; next
        // pulls that intent and this launches it as its own scenario.
        return ActivityScenario.launch(next(PaymentAndContactInfoActivity::class.java.name))
    }

    /** Taps [view] as a user can: only when it shows on the screen with some size. */
    fun tap(view: View) {
        // Fails on a view that is hidden or has no visible rectangle, and names the view in the
        // message by its resource entry name.
        check(view.isShown && view.getGlobalVisibleRect(Rect())) { "${view.resources.getResourceEntryName(view.id)} is not on the screen" }
        view.performClick()
    }

    /** Back on the list after an edit screen closes: its onResume reloads. */
    fun refresh(info: ActivityScenario<PaymentAndContactInfoActivity>) {
        // Going back to STARTED and then RESUMED runs onPause and onResume, and onResume is what
        // reloads the list.
        info.moveToState(Lifecycle.State.STARTED)
        info.moveToState(Lifecycle.State.RESUMED)
    }

    fun rows(info: ActivityScenario<PaymentAndContactInfoActivity>): List<PaymentAndContactInfoData> {
        // The adapter data is copied with toList on the main thread inside onActivity, so the
        // caller gets a snapshot that later reloads do not change.
        var rows = emptyList<PaymentAndContactInfoData>()
        info.onActivity { rows = it.adapter.data.toList() }
        return rows
    }

    /**
     * Keeps only the e-mail rows, as address strings in list order; headers and add rows drop out.
     */
    fun emails(info: ActivityScenario<PaymentAndContactInfoActivity>) =
        rows(info).filterIsInstance<PaymentAndContactInfoEmailAddress>().map { it.emailAddress.address }

    fun cards(info: ActivityScenario<PaymentAndContactInfoActivity>) =
        rows(info).filterIsInstance<PaymentAndContactInfoCard>().map { it.card }

    fun phones(info: ActivityScenario<PaymentAndContactInfoActivity>) =
        rows(info).filterIsInstance<PaymentAndContactInfoPhoneNumber>().map { it.phoneNumber.number }

    /** Scrolls the row that matches into view and taps its view [id]. */
    fun tapRow(info: ActivityScenario<PaymentAndContactInfoActivity>, id: Int, match: (PaymentAndContactInfoData) -> Boolean) {
        // Takes the position of the first matching row; with no match it is -1, and the view
        // holder lookup below then fails on !!.
        val position = rows(info).indexOfFirst(match)
        info.onActivity { it.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position) }
        // Idling lets the RecyclerView lay out the scrolled-to row, so
        // findViewHolderForAdapterPosition can return its holder.
        idle()
        info.onActivity { it.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).let(::tap) }
        idle()
    }

    fun choose(item: String) {
        // Expects the latest dialog shown to be a list AlertDialog and clicks the item whose text
        // equals item; first throws if no item matches.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView.adapter
        dialog.listView.performItemClick(null, (0 until items.count).first { items.getItem(it).toString() == item }, 0)
        idle()
    }

    /**
     * Presses the positive button of the latest AlertDialog shown, then idles so its click handler
     * runs.
     */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Pulls started intents one at a time from the shadow application's queue until one names
     * className. Intents pulled on the way are dropped, so no later call can see them. The search
     * goes on until waitUntil's deadline.
     */
    fun next(className: String): Intent {
        var started: Intent? = null
        waitUntil { started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == className }; started != null }
        return started!!
    }

    /**
     * Walks the same queue as next, but stops at the first ACTION_VIEW intent and returns its data
     * string.
     */
    fun nextLink(): String {
        var link: Intent? = null
        waitUntil { link = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; link != null }
        return link!!.dataString!!
    }

    /**
     * Runs every task that is due now on the main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls condition for up to 120 seconds. Each round idles the main looper, advances the
     * compose clock by 100 ms and sleeps 20 ms of real time so background threads can answer. A
     * condition that is already true returns at once; past the deadline the wait throws
     * IllegalStateException with the message "timed out".
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }
}
