/*
 * Holds placeholder tokens, show-if condition keys and a fallback greeting for templated content
 * modules.
 */
package com.ixleto.android.utils

object ContentStackModules {
    const val DEFAULT_GREETING = "Hi"
    /**
     * Braced tokens meant for substitution, as in "{greeting-text}, {name}!".
     */
    const val WILDCARD_NAME = "{name}"
    const val WILDCARD_GREETING = "{greeting-text}"
    const val SHOW_IF_GUEST = "isGuest"
    const val SHOW_IF_MORNING = "isMorning"
    const val SHOW_IF_AFTERNOON = "isAfternoon"
    const val SHOW_IF_EVENING = "isEvening"
    const val SHOW_IF_SIGNED_IN = "isSignedIn"
    const val EXCLAMATION_MARK = "!"
}
