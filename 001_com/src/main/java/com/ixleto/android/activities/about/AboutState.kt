/*
 * Immutable UI state for a screen: a list of links plus the colors and typography tokens used to
 * draw it, with plain fallback colors and null tokens until a theme fills them in.
 */
package com.ixleto.android.activities.about

import androidx.compose.ui.graphics.Color
import com.ixleto.android.models.Link
import com.ixleto.android.theme.models.BasicTokens

data class AboutState(
    val links: List<Link> = emptyList(),
    val backgroundColor: Color = Color.White,
    val dividerColor: Color = Color.DarkGray,
    val versionTextColor: Color = Color.Gray,
    val titleTextColor: Color = Color.Black,
    val itemTextColor: Color = Color.Black,
    val versionToken: BasicTokens.TypographyToken? = null,
    val titleToken: BasicTokens.TypographyToken? = null,
    val itemToken: BasicTokens.TypographyToken? = null,
    val navigationIconColor: Color = Color.Black,
    val itemIconColor: Color = Color.Black,
)
