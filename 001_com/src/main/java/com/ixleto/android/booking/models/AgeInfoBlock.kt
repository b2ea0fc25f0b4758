package com.ixleto.android.booking.models

/**
 * One block of the age information sheet's text: a heading, a paragraph or a bullet point.
 */
sealed class AgeInfoBlock {
    data class Heading(val text: String) : AgeInfoBlock()
    data class Paragraph(val text: String) : AgeInfoBlock()
    data class Bullet(val text: String) : AgeInfoBlock()
}
