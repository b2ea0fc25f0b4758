/*
 * Holds the homepage config version number as a single integer constant.
 */
package com.ixleto.android.utils

object HomepageConfigVersion {
    const val VERSION_1 = 1
}
