package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.ActivationPreference

/**
 * @param canCheckInOnlyOneBag Override controlling whether the user can check in more than one bag.
 * Default value is false.
 * @param activationPreference Preferred way of activation.
 * Default value is ActivationPreference.BUTTON.
 * @param dangerousGoodsUrl Optional URL used for displaying information about dangerous goods to the user.
 * @param nfcExplanationUrl Optional URL used for displaying information about NFC to the user.
 */
data class FrameworkOptions(
    val canCheckInOnlyOneBag:Boolean = false,
    val activationPreference: ActivationPreference = ActivationPreference.BUTTON,
    val dangerousGoodsUrl:String? = null,
    val nfcExplanationUrl:String? = null
)
