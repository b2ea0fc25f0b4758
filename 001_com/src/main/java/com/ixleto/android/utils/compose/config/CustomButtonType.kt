/*
 * Three custom button kinds, looked up by name.
 */
package com.ixleto.android.utils.compose.config

enum class CustomButtonType {
    Primary, Secondary, Tertiary;

    companion object {
        /**
         * The match is exact and case-sensitive; null or any other string gives null.
         */
        fun fromString(string: String?) = when (string) {
            "Primary" -> Primary
            "Secondary" -> Secondary
            "Tertiary" -> Tertiary
            else -> null
        }
    }
}
