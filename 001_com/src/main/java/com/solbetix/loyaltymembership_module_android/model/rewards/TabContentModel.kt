/*
 * One rewards tab entry: two text lines, an Int icon and a link.
 */
package com.solbetix.loyaltymembership_module_android.model.rewards

data class TabContentModel(
    val title: String,
    val subTitle: String,
    val icon: Int,
    val link: String
)
