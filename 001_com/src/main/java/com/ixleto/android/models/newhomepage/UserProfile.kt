/*
 * Holds a user's name and mpNumber as an immutable value; either may be null.
 */
package com.ixleto.android.models.newhomepage

data class UserProfile(
    val name: String?,
    val mpNumber: String?
)
