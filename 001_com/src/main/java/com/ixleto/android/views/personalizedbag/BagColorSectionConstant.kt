/*
 * Holds string constants for the bag color section in a companion object, so they're read without
 * creating an instance.
 */
package com.ixleto.android.views.personalizedbag

class BagColorSectionConstant {
    companion object {
        const val MULTI_COLORED = "Multi-Colored"
        const val DRAWABLE_DEF_TYPE = "drawable"
        const val COLOR_SELECTION_LABEL_TAG = "Color Selection Label Tag"
        const val PATTERN = "Pattern"
    }
}
