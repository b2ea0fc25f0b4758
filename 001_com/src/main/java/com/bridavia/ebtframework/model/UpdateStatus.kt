/*
 * Names the stages an EBT operation reports to the UI. fromProgress maps each library progress
 * value to the stage of the same name and never returns NFC_DETECTED or ERROR.
 */
package com.bridavia.ebtframework.model

import com.bridavia.ebtlibrary.model.UpdateProgress

enum class UpdateStatus {
  NFC_DETECTED,
  CONNECTING,
  SENDING,
  FINAL_DELAY,
  VERIFYING,
  SUCCESS,
  ERROR;

  companion object {
    fun fromProgress(updateProgress: UpdateProgress): UpdateStatus {
      return when (updateProgress) {
        UpdateProgress.CONNECTING -> CONNECTING
        UpdateProgress.SENDING -> SENDING
        UpdateProgress.FINAL_DELAY -> FINAL_DELAY
        UpdateProgress.VERIFYING -> UpdateStatus.VERIFYING
        UpdateProgress.SUCCESS -> SUCCESS
      }
    }
  }
}
