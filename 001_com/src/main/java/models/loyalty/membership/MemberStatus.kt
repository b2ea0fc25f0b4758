/*
 * Membership status enum, where Active and Inactive serialize under their own names alongside
 * Unknown.
 */
package models.loyalty.membership

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MemberStatus { Unknown, @SerialName("Active") Active, @SerialName("Inactive") Inactive }
