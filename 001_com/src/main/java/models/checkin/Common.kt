/*
 * Serializable wrapper whose Info may be null, so the info is optional.
 */
package models.checkin

import kotlinx.serialization.Serializable

@Serializable
data class Common(val info: Info?)
