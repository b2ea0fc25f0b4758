package com.ixleto.android.viewmodel.intltravel

import com.ixleto.android.models.Country
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.android.volley.VolleyError
import kotlinx.coroutines.channels.ProducerScope

/**
 * Receives the country list for [PassportViewModel.getCountryList]: the countries become the
 * view model's selection and the flow's data, an error becomes the flow's error; either ends the
 * flow.
 */
class CountryListOperationCallback(
    private val producer: ProducerScope<State<Any>>,
    private val viewModel: PassportViewModel,
) : OperationCallback {

    override fun operationSuccess(data: Any?) {
        val countries = (data as? Array<*>)?.filterIsInstance<Country>().orEmpty()
        viewModel._countrySelection.value = countries
        producer.trySend(State.DataState(countries))
        producer.close()
    }

    override fun operationFailed(error: VolleyError?) {
        producer.trySend(State.ErrorState(error ?: VolleyError()))
        producer.close()
    }
}
