/*
 * Tells which of two date cards, Depart or Return, is meant.
 */
package com.ixleto.android.booking

internal enum class CardSelectionType {
    Depart,
    Return,
}
