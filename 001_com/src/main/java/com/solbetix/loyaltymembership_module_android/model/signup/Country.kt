/*
 * Sign-up country entry holding its code, name and flag as strings.
 */
package com.solbetix.loyaltymembership_module_android.model.signup

data class Country(
    val code: String,
    val name: String,
    val flag: String
)
