/*
 * Fills the sending part of a ten-dot progress row on an ImageFragment, one dot per interval, in a
 * suspend loop that can be cancelled at any of its delays. It reads amountOfIndicatorsForSending
 * and isUpdatingViaNfc and writes lastFilledIndicator, the same state the fragment's status
 * rendering uses.
 */
package com.bridavia.ebtframework.ui.ebt.image

import com.bridavia.ebtframework.R
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Animates filling the progress indicators while sending.
 * @param durationPerIndicator The duration it takes for each dot to become filled in.
 */
private suspend fun ImageFragment.animateProgressIndicators(durationPerIndicator: Long) {
    // The first delay comes before any dot, so dot 3 fills one interval after the call, not at
    // once.
    delay(durationPerIndicator)
    repeat(amountOfIndicatorsForSending) {
        // Indicators for sending start at the third dot
        val dotNumber = 3 + it
        val binding = this.binding

        Timber.d("Progress bar: $dotNumber filled indicators in UpdateStatus.SENDING")

        // Dot 3 also switches the text to the sending message; counts past 9 match no branch but
        // still advance lastFilledIndicator.
        when (dotNumber) {
            3 -> {
                binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                Timber.d("Progress bar, text: Sending baggage details...")

                binding.tvImageProgress.startAnimatingLoadingDots(
                    getString(R.string.bridavia_update_sending)
                )
            }
            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            7 -> {
                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                if (isUpdatingViaNfc) {
                    binding.tvImageSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                }
            }
            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
        }
        lastFilledIndicator = dotNumber

        delay(durationPerIndicator)
    }
}
