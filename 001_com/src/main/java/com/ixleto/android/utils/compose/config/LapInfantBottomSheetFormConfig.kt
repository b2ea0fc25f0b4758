/*
 * Holds the settings for a lap infant bottom sheet form: a header string resource id, five text
 * field configs, an optional behaviour and three button configs.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.views.lapinfant.LapInfantBottomSheetBehaviour

/**
 * The birthdate config, behaviour and button configs are var, so they can be replaced after
 * construction; the behaviour defaults to null.
 */
data class LapInfantBottomSheetFormConfig constructor(
    val headerStringId: Int,
    val selectPassengerBasicTextFieldConfig: CustomTextFieldConfig,
    val firstNameBasicTextFieldConfig: CustomTextFieldConfig,
    val lastNameBasicTextFieldConfig: CustomTextFieldConfig,
    val genderBasicTextFieldConfig: CustomTextFieldConfig,
    var birthdateBasicTextFieldConfig: CustomTextFieldConfig,
    var lapInfantBottomSheetBehaviour: LapInfantBottomSheetBehaviour? = null,
    var addOrUpdateBtnConfig: CustomButtonConfig,
    var closeOrDiscardConfig: CustomButtonConfig,
    var removeConfig: CustomButtonConfig,
)
