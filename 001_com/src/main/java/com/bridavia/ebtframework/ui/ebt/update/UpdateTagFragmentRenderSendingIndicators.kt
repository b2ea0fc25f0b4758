/*
 * Advances the update progress bar during sending, filling one indicator per delay step starting
 * from the third. It reads and writes state on UpdateTagFragment, so it must run in a coroutine
 * while the view binding is alive.
 */
package com.bridavia.ebtframework.ui.ebt.update

import com.bridavia.ebtframework.R
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun UpdateTagFragment.renderSendingIndicators(delayTimeForEachIndicator: Long) {
    delay(delayTimeForEachIndicator)
    // 3 is the first indicator filled in the progress bar when showing UpdateStatus.SENDING
    for (indicator in 0 until amountOfIndicatorsForSending) {
        // Offsets the loop index so that index 0 fills ivProgress3. For example,
        // amountOfIndicatorsForSending = 4 fills indicators 3 to 6 across five delays in all.
        val filledIndicator = indicator + 3
        Timber.d("Progress bar: $filledIndicator filled indicators in UpdateStatus.SENDING")
        // Values above 9 match no branch and fill nothing, but lastFilledIndicator still advances.
        when (filledIndicator) {
            3 -> {
                binding.ivProgress3.setImageResource(
                    R.drawable.ic_progress_indicator_filled,
                )
                if (!args.isClearingTag) {
                    Timber.d("Progress bar, text: Sending baggage details...")
                    binding.tvUpdateProgress.startAnimatingLoadingDots(
                        getString(R.string.bridavia_update_sending),
                    )
                }
            }
            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            7 -> {
                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                if (isUpdatingViaNfc) {
                    binding.tvUpdateSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                }
            }
            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
        }
        // Stored on the fragment after each fill, so it holds the highest indicator reached if the
        // coroutine stops during a delay.
        lastFilledIndicator = filledIndicator
        delay(delayTimeForEachIndicator)
    }
}
