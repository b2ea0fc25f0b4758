/*
 * Lists the content block kinds, each paired with a lowercase string value.
 */
package com.solbetix.loyaltymembership_module_android.model.content

enum class ContentBlockType(val value: String) {
    STANDARD("standard"),
    IMAGE_ONLY("image_only"),
    INFORMATIONAL("informational")
}
