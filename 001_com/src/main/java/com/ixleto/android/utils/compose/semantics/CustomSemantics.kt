/*
 * Declares custom Compose semantics keys for a drawable resource id, an image URL and a background
 * value, each with an extension property for assigning it inside a semantics block. The set
 * functions are alternative call forms that write through those same properties.
 */
package com.ixleto.android.utils.compose.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class CustomSemantics {
    companion object {
        val DrawableId = SemanticsPropertyKey<Int>("DrawableResId")
        var SemanticsPropertyReceiver.drawableId by DrawableId

        /**
         * Function form of the drawableId setter, for semantics { setDrawableId(id) }.
         */
        @JvmName("putDrawableId")
        fun SemanticsPropertyReceiver.setDrawableId(drawableResId: Int) {
            drawableId = drawableResId
        }

        /**
         * Same, with the receiver passed first: CustomSemantics.setDrawableId(this, id).
         */
        @JvmName("putDrawableIdOf")
        fun setDrawableId(receiver: SemanticsPropertyReceiver, drawableResId: Int) {
            receiver.drawableId = drawableResId
        }

        val ImageURL = SemanticsPropertyKey<String>("ImageURL")
        var SemanticsPropertyReceiver.imageUrl by ImageURL

        /**
         * CustomSemantics.setImageUrl(this, url); a null url leaves the key unset.
         */
        @JvmName("putImageUrlOf")
        fun setImageUrl(receiver: SemanticsPropertyReceiver, url: String?) {
            if (url != null) receiver.imageUrl = url
        }

        val Background = SemanticsPropertyKey<Int>("Background")
        /**
         * This key has no setter function, so it is set only through this property.
         */
        var SemanticsPropertyReceiver.background by Background
    }
}
