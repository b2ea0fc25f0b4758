/*
 * Maps each content kind constant to the string identifier stored in its type.
 */
package models.contentEnum

enum class ContentTypeEnum(val type: String) {
    STP("standard_page"),
    UCM("universal_content_model")
}
