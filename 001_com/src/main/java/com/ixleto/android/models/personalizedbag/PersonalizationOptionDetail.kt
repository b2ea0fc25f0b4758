/*
 * One selectable personalization choice; every field is nullable and must be passed to the
 * constructor.
 */
package com.ixleto.android.models.personalizedbag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalizationOptionDetail(
    var id: String?,
    var displayName: String?,
    var iconName: String?,
    var description: String?,
) : Parcelable
