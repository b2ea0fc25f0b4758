/*
 * Button text plus a nullable click handler that stays null unless set.
 */
package com.solbetix.loyaltymembership_module_android.model.config

data class ButtonConfig (
    var text: String = "",
    var onClick: (() -> Unit)? = null
)
