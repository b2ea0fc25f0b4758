/*
 * Lists the five visual kinds a banner can take.
 */
package com.ixleto.android.ui.theme.components

enum class BannerType {
    DEFAULT,
    INFORMATION,
    ERROR,
    WARNING,
    SUCCESS
}
