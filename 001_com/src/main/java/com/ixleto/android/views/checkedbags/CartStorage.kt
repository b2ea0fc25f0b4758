package com.ixleto.android.views.checkedbags

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class CartStorage(
    private val dataStore: DataStore<Preferences>
) {
    private val cartIdKey = stringPreferencesKey("cart_id")
    private val cartConfirmationCodeKey = stringPreferencesKey("cart_confirmation_code")
    private val cartLastNameKey = stringPreferencesKey("cart_last_name")
    private val cartDepartureAirportCodeKey = stringPreferencesKey("cart_departure_airport_code")

    val cart: Flow<CartData?> = dataStore.data
        // Read failures fall back to empty preferences; other errors propagate.
        .catch {
            if (it is IOException) emit(emptyPreferences()) else throw it
        }
        .map { preferences ->
            val id = preferences[cartIdKey]
            val confirmationCode = preferences[cartConfirmationCodeKey]
            val lastName = preferences[cartLastNameKey]
            val departureAirportCode = preferences[cartDepartureAirportCodeKey]
            // Null only when all four keys are absent; a partly stored cart still yields
            // CartData, with empty strings for missing fields.
            if (id == null && confirmationCode == null && lastName == null && departureAirportCode == null) null
            else CartData(
                id.orEmpty(),
                confirmationCode.orEmpty(),
                departureAirportCode.orEmpty(),
                lastName.orEmpty()
            )
        }

    suspend fun saveCart(cartData: CartData?) {
        // Starts from the current preferences, so keys other than these four are kept.
        dataStore.updateData { prefs ->
            prefs.toMutablePreferences().apply {
                // Removing all four keys makes the cart flow emit null afterward.
                if (cartData == null) {
                    remove(cartIdKey)
                    remove(cartConfirmationCodeKey)
                    remove(cartLastNameKey)
                    remove(cartDepartureAirportCodeKey)
                } else {
                    set(cartIdKey, cartData.cartId)
                    set(cartConfirmationCodeKey, cartData.confirmationCode)
                    set(cartLastNameKey, cartData.lastName)
                    set(cartDepartureAirportCodeKey, cartData.departureAirportCode)
                }
            }
        }
    }
}
