/*
 * Holds the immutable display state for a contact screen, with two phone lists plus the colors and
 * typography tokens for titles, items, clickable text, icons and navigation. A no-argument
 * instance has empty lists and fixed default colors.
 */
package com.ixleto.android.activities.contact

import androidx.compose.ui.graphics.Color
import com.ixleto.android.models.Phone
import com.ixleto.android.theme.models.BasicTokens

data class ContactUsState(
    val reservationPhones: List<Phone> = emptyList(),
    val customerCarePhones: List<Phone> = emptyList(),
    val backgroundColor: Color = Color.White,
    val dividerColor: Color = Color.DarkGray,
    val titleTextColor: Color = Color.Black,
    val itemTitleTextColor: Color = Color.Black,
    val itemTextColor: Color = Color.Black,
    val itemClickableTextColor: Color = Color.Blue,
    val titleToken: BasicTokens.TypographyToken? = null,
    val itemTitleToken: BasicTokens.TypographyToken? = null,
    val itemToken: BasicTokens.TypographyToken? = null,
    val itemIconColor: Color = Color.Black,
    val itemClickableToken: BasicTokens.TypographyToken? = null,
    val navigationIconColor: Color = Color.Black
)
