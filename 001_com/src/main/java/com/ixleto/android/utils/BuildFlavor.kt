/*
 * Names two build flavor identifiers as string constants for comparison.
 */
package com.ixleto.android.utils

object BuildFlavor {
    const val LEGACY = "legacy"
    const val QA = "qa"
}
