package com.ixleto.android.fragments.newhomescreen.myaccount

/**
 * The cards of the account screen's card list. A card's name is its id in the list, so a tap
 * reports the name and the screen maps it back with entries.
 */
enum class CardsClick {
    CARD_CLICK_LOYALTY,
    CARD_CLICK_PERSONAL,
    CARD_CLICK_WALLET,
    CARD_CLICK_SECURITY,
    CARD_CLICK_PAYMENT
}
