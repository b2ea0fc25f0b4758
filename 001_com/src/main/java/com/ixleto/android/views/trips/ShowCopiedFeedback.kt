package com.ixleto.android.views.trips

import android.widget.ImageButton
import com.ixleto.android.R
import kotlinx.coroutines.delay

// Restores the copy icon two seconds after the copied feedback was shown
internal suspend fun ImageButton.showCopiedFeedback(){
    // If the calling coroutine is cancelled during this wait, the copy icon is not restored.
    delay(2000)
    this.setBackgroundResource(R.drawable.copy_paste)
}
