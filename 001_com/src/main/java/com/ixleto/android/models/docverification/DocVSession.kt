package com.ixleto.android.models.docverification

/**
 * Same fields as DocVIxrerexSession, but not Parcelable, so it cannot go into a Bundle.
 */
data class DocVSession(
    var account: String,
    var workflow: String
)
