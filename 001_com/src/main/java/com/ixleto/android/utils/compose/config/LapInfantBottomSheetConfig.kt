/*
 * Builds a LapInfantBottomSheetFormConfig for the lap infant bottom sheet, using a fixed header
 * string resource and taking each field and button config from a LapInfantElementViewConfig built
 * with the given ThemeService.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.views.lapinfant.LapInfantBottomSheetBehaviour

object LapInfantBottomSheetConfig {

    /**
     * A new LapInfantElementViewConfig is constructed for every property read, eight in all; the
     * behaviour argument defaults to null and is passed through unchanged.
     */
    fun getAddStateLapInfantBottomSheetConfig(
        lapInfantBottomSheetBehaviour: LapInfantBottomSheetBehaviour? = null,
        themeService: ThemeService
    ): LapInfantBottomSheetFormConfig = LapInfantBottomSheetFormConfig(
        headerStringId = R.string.lap_infant_bottom_sheet_header,
        selectPassengerBasicTextFieldConfig = LapInfantElementViewConfig(themeService).lapInfantSelectSeatedPassengerConfig,
        firstNameBasicTextFieldConfig = LapInfantElementViewConfig(themeService).lapInfantFirstNameConfig,
        lastNameBasicTextFieldConfig = LapInfantElementViewConfig(themeService).lapInfantLastNameConfig,
        genderBasicTextFieldConfig = LapInfantElementViewConfig(themeService).lapInfantGenderConfig,
        birthdateBasicTextFieldConfig = LapInfantElementViewConfig(themeService).lapInfantBirthdateConfig,
        lapInfantBottomSheetBehaviour = lapInfantBottomSheetBehaviour,
        addOrUpdateBtnConfig = LapInfantElementViewConfig(themeService).addButton,
        closeOrDiscardConfig = LapInfantElementViewConfig(themeService).closeButton,
        removeConfig = LapInfantElementViewConfig(themeService).removeButton
    )
}
