/*
 * Holds one dropdown entry as a key string paired with its display text.
 */
package com.ixleto.android.ui.components

/**
 * Being a data class, two items are equal only when both key and displayText match.
 */
data class AlaskaOutlinedDropDownTextFieldItem(val key: String, val displayText: String)
