package com.ixleto.android.activities.idv.models

/**
 * One choice of a drop-down menu: the code it stands for and the name shown.
 */
data class DropDownMenuItem(
    val code: String,
    val name: String
)
