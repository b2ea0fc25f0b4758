package com.ixleto.android.viewmodel.bagtracking

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.network.State
import com.ixleto.android.models.personalizedbag.PersonalizationOptionDetail
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * The name and colour a guest gives a checked bag are kept on the device per bag tag.
 */
@RunWith(AndroidJUnit4::class)
class PersonalizedBagTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val viewModel by lazy { GlobalContext.get().get<PersonalizedBagViewModel>() }

    @Test
    fun aSavedBagIsReadBackForItsTagOnly() = runBlocking {
        val bag = PersonalizedBag(
            bagName = "Blue duffel",
            bagColorOptions = PersonalizationOptionDetail("blue", "Blue", "bag_tracking_blue", null)
        )
        val saved = viewModel.savePersonalizedBagToCache(app, "ABC123", "0027123456", "SEA", bag).toList()
        assertEquals(State.DataState<Any?>(true), saved.last())

        val read = viewModel.getPersonalizedBagFromLocalCache(app, "ABC123", "0027123456", "SEA").toList()
        assertEquals(bag, (read.last() as State.DataState<*>).data)

        val otherTag = viewModel.getPersonalizedBagFromLocalCache(app, "ABC123", "0027999999", "SEA").toList()
        assertNull((otherTag.last() as State.DataState<*>).data)
    }
}
