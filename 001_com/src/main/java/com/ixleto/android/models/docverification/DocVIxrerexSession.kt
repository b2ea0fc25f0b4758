/*
 * Carries an account and workflow pair as a Parcelable, so it can be put in a Bundle.
 */
package com.ixleto.android.models.docverification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocVIxrerexSession(
    var account: String,
    var workflow: String
) : Parcelable
