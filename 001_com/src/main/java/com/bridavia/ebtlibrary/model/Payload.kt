/*
 * Converts the name and email fields read by Gson from the sub, given_name, middle_name,
 * family_name and email keys into a User; sub is not passed on.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("sub")
    val sub: String,
    @SerializedName("given_name")
    val firstName: String,
    @SerializedName("middle_name")
    val middleName: String,
    @SerializedName("family_name")
    val lastName: String,
    @SerializedName("email")
    val email: String
) {

    fun getUser(): User {
        return User(firstName, orEmpty(middleName), lastName, email)
    }

    /**
     * Turns a null middle name into an empty string.
     */
    private fun orEmpty(value: String?): String = value ?: ""
}
