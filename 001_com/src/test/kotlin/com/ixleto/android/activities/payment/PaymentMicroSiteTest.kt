/*
 * Tests the seat cart's payment micro-site through the view model Koin builds for cart "CART7" and
 * a PaymentWebViewClient wired to it. One test reads the page state a signed-out guest gets; the
 * other passes URLs to handleUrl and checks, through fields the client's callbacks write, which
 * outcome each URL reaches.
 */
package com.ixleto.android.activities.payment

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.seatpayment.SeatPaymentMicroSiteViewModel
import com.ixleto.android.core.AlaskaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment

/**
 * The payment micro-site page of a seat cart and the redirects that end it.
 */
@RunWith(AndroidJUnit4::class)
class PaymentMicroSiteTest {

    /**
     * Each field records one callback: the URL given on success, the message given on failure, a
     * count of unavailable calls (a second call would read 2) and the terms link.
     */
    private var succeeded: String? = null
    private var failed: String? = null
    private var unavailable = 0
    private var terms: Uri? = null

    private val viewModel = GlobalContext.get().get<SeatPaymentMicroSiteViewModel> { parametersOf("CART7") }
    /**
     * The lambdas follow the constructor's order: unavailable, success, failure, then the
     * application, then terms.
     */
    private val client = PaymentMicroSiteActivity.PaymentWebViewClient(
        viewModel,
        { unavailable++ },
        { succeeded = it },
        { failed = it },
        RuntimeEnvironment.getApplication(),
        { terms = it }
    )

    @Test
    fun aSignedOutGuestGetsTheCartPageWithoutSignInHeader() {
        viewModel.loadPaymentMicroSiteAuthHeaders()
        val page = viewModel.paymentMicroSiteUiStateFlow.value
        // The URL is the payment host followed by the cart id passed as the Koin parameter, CART7.
        assertEquals("https://payment.carrier.example/CART7", page.url)
        assertTrue(page.headers.isEmpty())
    }

    @Test
    fun theSiteRedirectsEndThePaymentAndOtherPagesLoad() {
        // A page under the cart's own path returns false and fires no callback.
        assertFalse(client.handleUrl("https://payment.carrier.example/CART7/card"))
        assertNull(succeeded)

        assertTrue(client.handleUrl("https://www.carrier.example/?error"))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.payment_micro_site_unsuccessful_message), failed)

        assertTrue(client.handleUrl("https://www.carrier.example/?unavailable"))
        assertEquals(1, unavailable)

        assertTrue(client.handleUrl("https://www.carrier.example/?complete"))
        assertEquals("https://www.carrier.example/?complete", succeeded)

        // The cart URL with the payment-issue fragment goes to the terms callback, and the terms
        // URL keeps that fragment.
        assertTrue(client.handleUrl("https://payment.carrier.example/CART7#payment-issue"))
        assertEquals("https://www.airline.example/content/legal/website-terms-of-use#payment-issue", terms.toString())
    }
}
