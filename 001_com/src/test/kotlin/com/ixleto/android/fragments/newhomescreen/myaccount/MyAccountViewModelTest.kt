/*
 * Checks the MyAccountViewModel that Koin's global context hands out: the card list it builds, the
 * destination each card's open call emits, the JSON it makes of a profile, and the error it
 * reports when the token request fails. Each test resolves the view model lazily on first use.
 * Whatever scoping Koin gives it decides whether state carries over between tests. The first test
 * relies on the cards being hidden before setCards runs.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.ProfileUIModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MyAccountViewModelTest {

    /**
     * Nothing is fetched from Koin until a test first touches the view model.
     */
    private val viewModel by lazy { GlobalContext.get().get<MyAccountViewModel>() }

    @Test
    fun theCardListLeadsToTheAccountScreens() {
        // Cards start hidden, and setCards both fills accountCardItemList and turns isCardsVisible
        // on.
        assertFalse(viewModel.isCardsVisible.value)
        viewModel.setCards()
        assertTrue(viewModel.isCardsVisible.value)
        // Items are compared through CardsClick.valueOf, so their names must match the enum
        // constants exactly and in this order; an unknown name throws instead of failing the
        // assertion.
        assertEquals(
            listOf(CardsClick.CARD_CLICK_LOYALTY, CardsClick.CARD_CLICK_PERSONAL, CardsClick.CARD_CLICK_WALLET, CardsClick.CARD_CLICK_PAYMENT),
            viewModel.accountCardItemList.value.map { CardsClick.valueOf(it.name) }
        )

        val destinations = mutableListOf<AccountDestinations>()
        // The collector subscribes on Dispatchers.Main.immediate before any open call, so no event
        // is missed. toList only returns when the flow completes, which is why the collector is
        // cancelled below.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch {
            viewModel.moveToAccountScreen.toList(destinations)
        }
        viewModel.openLoyaltyCard()
        viewModel.openPersonalInfo()
        viewModel.openWallet()
        viewModel.openPaymentInfo()
        // The security card has no screen of its own.
        viewModel.openSecurity()
        // Drains the main looper so every event queued by the five open calls reaches the
        // collector before it is cancelled.
        shadowOf(Looper.getMainLooper()).idle()
        collector.cancel()

        // Five calls give five destinations in call order, with openSecurity giving EmptyState
        // rather than being dropped.
        assertEquals(
            listOf(
                AccountDestinations.Mileage,
                AccountDestinations.PersonalInfo,
                AccountDestinations.Wallet,
                AccountDestinations.PaymentAndContactInfo,
                AccountDestinations.EmptyState
            ),
            destinations
        )
    }

    @Test
    fun theProfileTravelsToTheAccountScreensAsJson() {
        val profile = ProfileUIModel(firstName = "Jane", mileagePlanNumber = "123456789", milesAvailable = 48250)
        // getConvertedProfile's JSON must read back with plain Gson into a profile equal to the
        // one given, so names and values survive the round trip.
        val json = viewModel.getConvertedProfile(profile)
        assertEquals(profile, Gson().fromJson(json, ProfileUIModel::class.java))
    }

    @Test
    fun aFailedTokenRequestIsReportedAsAProfileError() {
        // Nobody is signed in, so the token request fails.
        viewModel.fetchJwtToken()
        // Idling lets the failed request finish on the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        // After the failure, loading must be off and profileError must be set.
        assertFalse(viewModel.isProfileLoading.value)
        assertTrue(viewModel.profileError.value != null)
    }
}
