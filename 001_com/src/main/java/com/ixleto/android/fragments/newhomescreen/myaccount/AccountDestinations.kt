package com.ixleto.android.fragments.newhomescreen.myaccount

/**
 * Where a card of the account screen leads. EmptyState: nowhere, the card has no screen of its
 * own.
 */
sealed class AccountDestinations {
    data object Mileage : AccountDestinations()
    data object PersonalInfo : AccountDestinations()
    data object PaymentAndContactInfo : AccountDestinations()
    data object Wallet : AccountDestinations()
    data object EmptyState : AccountDestinations()
}
