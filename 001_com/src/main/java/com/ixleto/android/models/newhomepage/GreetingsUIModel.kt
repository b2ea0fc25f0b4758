/*
 * Holds greeting display strings; every field defaults to empty, so no arguments are needed.
 */
package com.ixleto.android.models.newhomepage

data class GreetingsUIModel(
    val greetingText: String = "",
    val userName: String = "",
    val hawaiianGreetingPrefix: String = "",
    val englishGreetingToReplace: String = "",
)
