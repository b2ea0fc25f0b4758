/*
 * Exercises the cache helper's row operations under Robolectric: insert with put, read by key or
 * by type, replace with update and delete by key. setUp calls AlaskaDbHelper.setUp before
 * getInstance for each test. The tests then assume no rows are stored yet; for example, the first
 * put of "profile" is asserted to return true. Each row is built by entry, so the tests vary only
 * the key, type, data and a few flags.
 */
package com.ixleto.android.core.data.sqlite

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AlaskaDbHelperTest {

    private lateinit var db: AlaskaDbHelper

    @Before
    fun setUp() {
        AlaskaDbHelper.setUp(ApplicationProvider.getApplicationContext())
        db = AlaskaDbHelper.getInstance(ApplicationProvider.getApplicationContext())
    }

    /**
     * Fills every column the tests do not vary with the same fixed strings; flags such as isSC
     * keep the pojo's defaults unless a caller sets them.
     */
    private fun entry(key: String, type: String, data: String) = AlaskaCacheEntryPojo().apply {
        this.key = key
        this.type = type
        this.data = data
        lastUpdatedTime = "1700000000000"
        expiresInMilliSeconds = "86400000"
    }

    @Test
    fun aCachedReservationIsReadBackWithItsFlags() {
        val reservation = entry("ABC123", AlaskaCacheContract.TYPE_RESERVATION, "{\"ConfirmationCode\":\"ABC123\"}").apply {
            extra1 = "true"
            isSC = true
            isTrackedTrip = true
        }
        // put returns true when the key was new and a row was written.
        assertTrue(db.put(reservation))

        val read = db.getByKey("ABC123")!!
        assertEquals("{\"ConfirmationCode\":\"ABC123\"}", read.data)
        assertEquals(AlaskaCacheContract.TYPE_RESERVATION, read.type)
        assertEquals("86400000", read.expiresInMilliSeconds)
        assertEquals("true", read.extra1)
        assertTrue(read.isSC)
        assertTrue(read.isTrackedTrip)
    }

    @Test
    fun putRefusesAnExistingKeyAndUpdateReplacesTheRow() {
        assertTrue(db.put(entry("profile", AlaskaCacheContract.TYPE_PROFILE, "old")))

        // A second put on the same key returns false and leaves the stored data as "old"; only
        // update replaces an existing row.
        assertFalse(db.put(entry("profile", AlaskaCacheContract.TYPE_PROFILE, "new")))
        assertEquals("old", db.getByKey("profile")!!.data)

        assertTrue(db.update(entry("profile", AlaskaCacheContract.TYPE_PROFILE, "new")))
        assertEquals("new", db.getByKey("profile")!!.data)
        // The pojo passed to update never sets isSC, and the stored row reads it back as false.
        assertFalse(db.getByKey("profile")!!.isSC)
    }

    @Test
    fun getByTypeReturnsOnlyTheAskedTypesAndDeleteRemovesOneKey() {
        db.put(entry("a", AlaskaCacheContract.TYPE_SUPPORT, "1"))
        db.put(entry("b", AlaskaCacheContract.TYPE_AIRPORTS, "2"))
        db.put(entry("c", AlaskaCacheContract.TYPE_PROFILE, "3"))

        // getByType takes several types at once; row "c" has a type not in the array, so only "a"
        // and "b" come back.
        val rows = db.getByType(arrayOf(AlaskaCacheContract.TYPE_SUPPORT, AlaskaCacheContract.TYPE_AIRPORTS))
        assertEquals(setOf("a", "b"), rows.map { it.key }.toSet())

        assertTrue(db.deleteByKey("a"))
        // Deleting a key that is already gone returns false rather than failing, and row "b" is
        // untouched.
        assertFalse(db.deleteByKey("a"))
        assertNull(db.getByKey("a"))
        assertEquals("2", db.getByKey("b")!!.data)
    }
}
