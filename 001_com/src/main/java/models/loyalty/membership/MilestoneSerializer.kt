/*
 * Maps each Milestone to and from its label string, so payloads carry values like "30K" rather
 * than MILESTONE2.
 */
package models.loyalty.membership

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MilestoneSerializer : KSerializer<Milestone> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Milestone", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Milestone) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): Milestone {
        val str = decoder.decodeString()
        // An unlisted label such as "40K" throws instead of giving null, which fails the whole
        // decode even where the field is nullable.
        return Milestone.fromValue(str)
            ?: throw IllegalArgumentException("Unknown milestone value: $str")
    }
}
