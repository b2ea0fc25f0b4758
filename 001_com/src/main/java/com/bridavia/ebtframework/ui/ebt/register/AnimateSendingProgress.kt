/*
 * Fills the sending-phase indicators of a RegisterEbtFragment's progress bar one by one inside a
 * coroutine. It waits durationPerIndicator before the first step and after each step. It records
 * progress in lastFilledIndicator after every step, and on NFC updates reaching indicator 7 also
 * swaps the subtitle.
 */
package com.bridavia.ebtframework.ui.ebt.register

import com.bridavia.ebtframework.R
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun RegisterEbtFragment.animateSendingProgress(durationPerIndicator: Long) {
    delay(durationPerIndicator)
    for (number in 0 until amountOfIndicatorsForSending) {
        // The first three indicators are already filled before sending starts
        val amountOfFilledIndicators = number + 3
        Timber.d("Progress bar: $amountOfFilledIndicators filled indicators in UpdateStatus.SENDING")
        // Example: with amountOfIndicatorsForSending = 3 the loop fills 3, 4 and 5. Counts above 9
        // fall into else and only update lastFilledIndicator.
        when (amountOfFilledIndicators) {
            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            7 -> {
                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                if (isUpdatingViaNfc) {
                    binding.tvRegisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                }
            }
            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
            else -> {/* Do nothing because we're already at the last indicator */
            }
        }
        lastFilledIndicator = amountOfFilledIndicators
        delay(durationPerIndicator)
    }
}
