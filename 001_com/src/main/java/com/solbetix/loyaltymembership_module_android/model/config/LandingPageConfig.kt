/*
 * Holds a landing page's required subtitle plus optional logo and background image values, both of
 * which default to -1 rather than null.
 */
package com.solbetix.loyaltymembership_module_android.model.config

data class LandingPageConfig(
    val logoImage: Int? = -1,
    val subTitle: String,
    val backgroundImage: Int? = -1
)
