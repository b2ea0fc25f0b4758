package com.ixleto.android.checkin.activities

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.managers.ValidationManager
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.reservation.ReservationViewModel

/**
 * Bundles the dependencies required for the check-in screen.
 *
 * Groups related ViewModels, managers, and UI utilities that are used
 * together by the check-in screen.
 *
 * @property reservationVM The ViewModel used for the reservation related functionalities.
 * @property checkInVM The ViewModel used for the check-in related functionalities.
 * @property boardingPassVM The ViewModel used for the boarding pass related functionalities.
 * @property validationManager The manager used for validation.
 * @property loadingDialog The loading dialog.
 * @property activity The ComponentActivity hosting the screen.
 */
data class CheckInScreenDependencies(
    val reservationVM: ReservationViewModel,
    val checkInVM: CheckInViewModel,
    val boardingPassVM: BoardingPassViewModel,
    val validationManager: ValidationManager,
    val loadingDialog: AlertDialog,
    val activity: ComponentActivity,
)
