/*
 * Declares a sealed marker type for banner errors, with no members.
 */
package com.ixleto.android.checkin.models

sealed interface BannerError
