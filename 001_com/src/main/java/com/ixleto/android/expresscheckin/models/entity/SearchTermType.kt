/*
 * Lists the kinds of search term, each with its string code in value.
 */
package com.ixleto.android.expresscheckin.models.entity

enum class SearchTermType(val value: String) {
    CONFIRMATION_CODE("confirmationCode"),
    E_TICKET_NUMBER("eTicketNumber"),
}
