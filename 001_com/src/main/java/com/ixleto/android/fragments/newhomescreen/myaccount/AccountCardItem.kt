package com.ixleto.android.fragments.newhomescreen.myaccount

/**
 * One card of the account screen's card list: its id (a [CardsClick] name), its title and, when
 * the card has a picture, the picture's path on the image host (empty: none).
 */
data class AccountCardItem(
    val name: String,
    val title: String,
    val imagePath: String = ""
)
