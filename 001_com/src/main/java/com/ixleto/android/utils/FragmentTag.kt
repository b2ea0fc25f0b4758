package com.ixleto.android.utils

/**
 * This class represents a singleton responsible to provide tags for fragments.
 */
object FragmentTag {
    /**
     * Must stay unique among fragments added to the same manager.
     */
    const val VERIFIED_FRAGMENT = "VerifiedFragment"
}
