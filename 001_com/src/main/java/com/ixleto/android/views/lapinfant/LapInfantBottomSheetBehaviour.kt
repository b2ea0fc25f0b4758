/*
 * Declares the callbacks the lap infant bottom sheet raises: field clicks, value updates, the
 * add/update and remove actions, and closing.
 */
package com.ixleto.android.views.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantModel

interface LapInfantBottomSheetBehaviour {
    /**
     * isForceClose defaults to false; the add collectors pass true after a successful save.
     */
    fun onCloseOrDiscardClick(isForceClose: Boolean = false)

    fun onFirstNameUpdate(firstName: String)

    fun onLastNameUpdate(lastName: String)

    fun onBirthdateTextFieldClick()

    fun onBirthdateUpdate(birthdate: String)

    fun onGenderTextFieldClick()

    fun onGenderUpdate(gender: String)

    fun onSelectPassengerTextFieldClick()

    fun onSelectedPassengerUpdate(selectedPassenger: LapInfantModel.SelectedPassenger)

    fun onAddOrUpdateBtnClick()

    fun onRemoveClick()
}
