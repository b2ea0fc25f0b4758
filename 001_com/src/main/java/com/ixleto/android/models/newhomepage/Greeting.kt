/*
 * Pairs greeting text with a showIf value. Both are nullable and must be passed, since neither has
 * a default.
 */
package com.ixleto.android.models.newhomepage

data class Greeting(
    val text: String?,
    val showIf: String?
)
