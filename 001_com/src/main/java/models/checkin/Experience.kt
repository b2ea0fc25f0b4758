/*
 * Serializable pairing of a required Common with an Item that may be null.
 */
package models.checkin

import kotlinx.serialization.Serializable

@Serializable
data class Experience(val common: Common, val item: Item?)
