/*
 * Defines a three-valued stay choice, with NONE kept separate from YES and NO.
 */
package com.ixleto.android.activities.idv.view

enum class StayOption {
    YES,
    NO,
    NONE,
}
