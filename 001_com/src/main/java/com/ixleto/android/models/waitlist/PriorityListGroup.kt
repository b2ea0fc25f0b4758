/*
 * Pairs a standby list with an upgrade list, and either list may be null.
 */
package com.ixleto.android.models.waitlist

import com.google.gson.annotations.SerializedName

data class PriorityListGroup (
    @SerializedName("StandbyList")
    var standbyList: PriorityListInfo? = null,
    @SerializedName("UpgradeList")
    var upgradeList: PriorityListInfo? = null
)
