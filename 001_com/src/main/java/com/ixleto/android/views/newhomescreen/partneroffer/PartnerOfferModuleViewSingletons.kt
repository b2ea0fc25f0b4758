/*
 * Supplies a preview of the partner offer module built from hard-coded values. The single
 * composable lambda assembles three PartnerOfferItem entries, wraps them with a heading and
 * styling strings in a PartnerOffer, and hands that to PartnerOfferModuleView together with the
 * current Context. Data moves one way, from literals to model to view, with no shared or mutable
 * state.
 */
package com.ixleto.android.views.newhomescreen.partneroffer

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.models.newhomepage.PartnerOffer
import com.ixleto.android.models.newhomepage.PartnerOfferItem

/**
 * As a val on an object, the lambda is created once and the same instance is reused wherever it is
 * referenced.
 */
object PartnerOfferModuleViewSingletons {

    // Renders the partner offer module with fixed sample data
    val partnerOfferPreview = @Composable {
        // Reading a composition local is only allowed during composition, so the lambda must stay
        // @Composable.
        val context = LocalContext.current
        // Arguments are positional, so each group of nine strings must follow PartnerOfferItem's
        // parameter order. The ds- strings are passed through unchanged.
        val data = listOf(
            PartnerOfferItem(
                "car rentals", "Car rentals",
                "ds-background-primary-100-default",
                "Get the best rates with special discounts from our partners.",
                "ds-background-primary-410-default",
                "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID/ASSET_ID/book_now_1.jpeg",
                "find car rentals",
                "https://www.airline.example/car-rental/?clientId=CLIENT_ID&cid=mobapp_More-Menu%7C%7CEG_CAR%7C%7C#/searchcars",
                "ds-background-primary-210-inverse"
            ),
            PartnerOfferItem(
                "hotels", "Hotels",
                "ds-background-primary-300-default",
                "Choose from more than 400,000 properties worldwide and earn miles.",
                "ds-background-primary-450-default",
                "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID/ASSET_ID/book_now_2.jpeg",
                "explore hotels",
                "https://www.airline.example/hotels/", "ds-background-primary-200-inverse"
            ),
            PartnerOfferItem("connect Lyft", "Connect Lyft",
                "ds-background-primary-400-default",
                "Link your Mileage Plan(TM) and Lyft accounts to earn miles.",
                "ds-background-primary-400-default",
                "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID/ASSET_ID/book_now_3.jpeg",
                "connect Lyft",
                "https://www.partner-rides.example/start?locale=en-US",
                "ds-background-primary-200-inverse"
            )
        )

        // The item list goes in after the heading and four ds- strings, and its order sets the
        // order of the items handed to the view.
        PartnerOfferModuleView(
            context,
            PartnerOffer(
                "complete your trip and earn miles",
                "ds-text-primary-default",
                "ds-background-primary-250-inverse",
                "ds-background-primary-300-default",
                "ds-background-primary-200-default",
                data,
            )
        )
    }

}
