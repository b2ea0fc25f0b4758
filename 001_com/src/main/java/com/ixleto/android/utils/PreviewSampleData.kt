/*
 * Fixed placeholder text for a sample alert's title, message and buttons.
 */
package com.ixleto.android.utils

object PreviewSampleData {

    const val SAMPLE_ALERT_TITLE = "Sample Title"
    const val SAMPLE_ALERT_DESCRIPTION = "This is a message"
    const val SAMPLE_CANCEL = "Cancel"
    const val SAMPLE_OK = "OK"

}
