/*
 * Tracks whether an API call succeeded, failed, or is still loading.
 */
package com.ixleto.android.utils

enum class ApiStatus {
    SUCCESS,
    ERROR,
    LOADING,
}
