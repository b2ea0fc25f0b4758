/*
 * Fills progress indicators from 3 upwards on a DeregisterFragment at a fixed pace, waiting
 * durationMillis before the first fill and after each one. It reads the fragment's
 * amountOfIndicatorsForSending and isUpdatingViaNfc and writes its lastFilledIndicator, so it must
 * run after the fragment's binding exists and from a coroutine.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import com.bridavia.ebtframework.R
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun animateSendingIndicators(
    durationMillis: Long,
    fragment: DeregisterFragment
) {
    // The wait comes before the first fill. With 3 indicators the call lasts four durations, fills
    // 3, 4 and 5, and leaves lastFilledIndicator at 5.
    delay(durationMillis)
    for (i in 0 until fragment.amountOfIndicatorsForSending) {
        // Indicators filled during sending are numbered from 3 upwards
        val amountFilled = i + 3
        Timber.d("Progress bar: $amountFilled filled indicators in UpdateStatus.SENDING")
        // A number above 9 matches no branch, but it still becomes lastFilledIndicator.
        when (amountFilled) {
            3 -> {
                fragment.binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
            4 -> {
                fragment.binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
            5 -> {
                fragment.binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
            6 -> {
                fragment.binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
            7 -> {
                fragment.binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                // Reaching indicator 7 on the NFC path swaps the subtitle to the keep-steady hint.
                if (fragment.isUpdatingViaNfc) {
                    fragment.binding.tvDeregisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                }
            }
            8 -> {
                fragment.binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
            9 -> {
                fragment.binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
        }
        fragment.lastFilledIndicator = amountFilled
        delay(durationMillis)
    }
}
