/*
 * Declares BannerError, an empty marker interface with no members to implement.
 */
package com.ixleto.android.models.checkin

interface BannerError
