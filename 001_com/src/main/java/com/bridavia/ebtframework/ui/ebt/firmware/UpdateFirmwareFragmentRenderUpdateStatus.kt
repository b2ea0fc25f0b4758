/*
 * Animates the SENDING stage of the progress bar by filling indicator images 3 to 9 one at a time.
 * It runs as a suspend extension on UpdateFirmwareFragment, reading its binding,
 * amountOfIndicatorsForSending and isUpdatingViaNfc, and writing lastFilledIndicator as it goes.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import com.bridavia.ebtframework.R
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Pauses once before the first fill and once after each, so 7 indicators at 500 ms take 4,000 ms
 * in total.
 */
suspend fun UpdateFirmwareFragment.fillProgressIndicators(durationPerIndicator: Long) {
    delay(durationPerIndicator)
    // Index i maps to indicator i + 3, so a count of 7 fills 3 through 9; any index past 6 matches
    // no branch.
    for (i in 0 until amountOfIndicatorsForSending) { // we start with 3
        Timber.d("Progress bar: ${i + 3} filled indicators in UpdateStatus.SENDING")
        when (i + 3) {
            3 -> {
                binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
            }

            4 -> {
                binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            }

            5 -> {
                binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            }

            6 -> {
                binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            }

            7 -> {
                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                // Only the NFC path changes the subtitle, and only when indicator 7 fills.
                if (isUpdatingViaNfc) {
                    binding.tvFirmwareUpdateSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                }
            }

            8 -> {
                binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            }

            9 -> {
                binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
            }
        }
        // Set on every pass, even when the when matched nothing, so it tracks i + 3 rather than
        // the last image set.
        lastFilledIndicator = i + 3
        delay(durationPerIndicator)
    }
}
