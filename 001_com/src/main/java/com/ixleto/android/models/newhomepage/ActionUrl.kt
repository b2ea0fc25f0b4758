/*
 * Holds a link's href and title, each nullable and empty by default.
 */
package com.ixleto.android.models.newhomepage

data class ActionUrl(
    val href: String? = "",
    val title: String? = ""
)
