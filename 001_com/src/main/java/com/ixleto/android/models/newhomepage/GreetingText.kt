/*
 * Has the same shape as Greeting, with nullable text and showIf and no default for either.
 */
package com.ixleto.android.models.newhomepage

data class GreetingText(
    val text: String?,
    val showIf: String?
)
