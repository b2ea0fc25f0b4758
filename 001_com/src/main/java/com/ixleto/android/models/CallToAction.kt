/*
 * Models a call to action as one of two sealed variants, each with a message and optional
 * tracking.
 */
package com.ixleto.android.models

sealed class CallToAction {
    abstract val message: String

    /**
     * Only this variant carries a linkout string.
     */
    data class LinkOut(
        override val message: String,
        val linkout: String,
        val tracking: String? = null,
    ) : CallToAction()

    data class Action(
        override val message: String,
        val tracking: String? = null,
    ) : CallToAction()
}
