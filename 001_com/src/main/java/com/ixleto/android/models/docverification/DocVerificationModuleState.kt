/*
 * Holds an installed flag and a URL; both default to null, so an unset flag is distinct from
 * false.
 */
package com.ixleto.android.models.docverification

data class DocVerificationModuleState(
    var isAirsideInstalled: Boolean? = null,
    var airSideUrl: String? = null)
