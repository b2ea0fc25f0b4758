/*
 * Pairs each remote config constant with its string key.
 */
package com.ixleto.android.models.config

enum class RemoteConfigKeys(val key: String) {
    PREORDER_FOOD_POLLING_START_DAYS("preorder_food_polling_start_days");
}
