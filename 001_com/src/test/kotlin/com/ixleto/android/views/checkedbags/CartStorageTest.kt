/*
 * Checks that CartStorage saves a CartData to a Preferences DataStore and that its cart flow reads
 * back an equal object.
 */
package com.ixleto.android.views.checkedbags

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/** The cart that the bag payment keeps until its final step reads back as it was saved. */
@RunWith(AndroidJUnit4::class)
class CartStorageTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aSavedCartReadsBackWithItsDepartureAirport() = runBlocking {
        // The DataStore file sits in a TemporaryFolder, so each run starts empty and the first
        // cart value is the one just saved.
        val storage = CartStorage(PreferenceDataStoreFactory.create { File(folder.root, "cart.preferences_pb") })
        val cart = CartData("cart-1", "BAGMOR", "SEA", "Porter")
        storage.saveCart(cart)
        assertEquals(cart, storage.cart.first())
    }
}
