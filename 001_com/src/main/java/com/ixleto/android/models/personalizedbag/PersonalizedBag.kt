/*
 * Parcelable record of one bag, holding a single selected type and color detail rather than lists;
 * every field defaults to null.
 */
package com.ixleto.android.models.personalizedbag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalizedBag(
    var bagImage: String? = null,
    var bagName: String? = null,
    var bagColorOptions: PersonalizationOptionDetail? = null,
    var bagTypeOptions: PersonalizationOptionDetail? = null,
    var description: String? = null,
    var manufacturer: String? = null,
) : Parcelable
