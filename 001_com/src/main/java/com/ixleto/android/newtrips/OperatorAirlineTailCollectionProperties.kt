package com.ixleto.android.newtrips

/**
 * Wrapper class that contains the needed properties to display the operator tail images on the Home.
 *
 * @property showFirstOperatorAirlineTail boolean determining whether the first airline tail
 * collection is displayed.
 * @property firstOperatorAirlineTailProperties the operator airline tail properties that pertain to
 * the first airline tail collection.
 * @property showSecondOperatorAirlineTail boolean determining whether the second airline tail
 * collection is displayed.
 * @property secondOperatorAirlineTailProperties the operator airline tail properties that pertain to
 * the second airline tail collection.
 * @property confirmationCode the trip confirmation code of the booking to which the tails are
 * associated.
 */
data class OperatorAirlineTailCollectionProperties(
    val showFirstOperatorAirlineTail: Boolean = false,
    val firstOperatorAirlineTailProperties: OperatorAirlineTailProperties? = null,
    val showSecondOperatorAirlineTail: Boolean = false,
    val secondOperatorAirlineTailProperties: OperatorAirlineTailProperties? = null,
    val confirmationCode: String = ""
)
