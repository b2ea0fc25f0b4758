/*
 * Mutable styling for a message banner: background and text color resource ids plus the text
 * style.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.text.TextStyle
import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.bodySmall

data class MessageBannerConfig(
    var backgroundColor: Int = R.color.advisory,
    var textStyle: TextStyle = bodySmall,
    var textColor: Int = R.color.black,
) {

}
