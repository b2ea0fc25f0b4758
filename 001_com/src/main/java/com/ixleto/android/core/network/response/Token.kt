/*
 * Holds a card token's id, tokenized number and tokenized expiry; @Parcelize generates its
 * Parcelable code.
 */
package com.ixleto.android.core.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Token(
    var id: String,
    var tokenizedCardNumber: String,
    var tokenizedExpirationDate: String
) : Parcelable
