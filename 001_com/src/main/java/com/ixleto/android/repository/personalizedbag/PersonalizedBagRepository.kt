/*
 * Declares suspend operations for personalized bags: loading personalization options and writing
 * or reading a bag in a cache keyed by its identifier. All three return Unit, so callers must
 * receive results by some other route.
 */
package com.ixleto.android.repository.personalizedbag

import android.content.Context
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagIdentifier
import com.ixleto.android.repository.base.BaseRepository

abstract interface PersonalizedBagRepository : BaseRepository {
    abstract suspend fun getBagPersonalizationOptions()

    abstract suspend fun addOrUpdatePersonalizedBagInCache(
        context: Context,
        personalizedBagIdentifier: PersonalizedBagIdentifier,
        personalizedBag: PersonalizedBag,
    )

    abstract suspend fun getPersonalizedBagFromCache(
        context: Context,
        personalizedBagIdentifier: PersonalizedBagIdentifier,
    )
}
