package com.ixleto.android.models.digitalmembershipcard

import androidx.annotation.DrawableRes
import com.ixleto.android.R

/**
 * The oneworld alliance tiers: the lowercase status text the profile carries and the badge drawn for
 * it on the membership cards.
 */
enum class OneWorldTier(val status: String, @DrawableRes val drawableResId: Int) {
    RUBY("ruby", R.drawable.ow_ruby),
    SAPPHIRE("sapphire", R.drawable.ow_sapphire),
    EMERALD("emerald", R.drawable.ow_emerald)
}
