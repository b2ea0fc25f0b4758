/*
 * Runs NotesActivity under Robolectric with a content provider registered for MediaStore's
 * authority, then restores the activity from hand-built saved-state bundles. Each test first marks
 * external storage as mounted. It then takes the first entry of the CardFlowManager singleton and
 * passes that entry's uuid as the entry_uuid extra. The two providers nested at the bottom take
 * the gallery's place: one records the URIs it is asked to delete, and the other answers every
 * request with null or zero. The assertions then read the entry's note text or the list of
 * deletes.
 */
package com.solbetix.android.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solbetix.android.AlaskaApplication
import com.solbetix.android.CardFlowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(AndroidJUnit4::class)
@Config(application = AlaskaApplication::class)
class NotesActivityTest {

    @Test
    fun aPhotoFoundGoneOnRestoreKeepsTheNotesText() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(GoneGallery::class.java, MediaStore.AUTHORITY)
        // first() throws if the singleton holds no entries, so this test needs the application to
        // have created at least one.
        val entry = CardFlowManager.getInstance().entries.first()
        val intent = Intent(ApplicationProvider.getApplicationContext(), NotesActivity::class.java)
            .putExtra("entry_uuid", entry.uuid)
        // As the screen saved it: the first photo (since deleted from the gallery) and the typed text.
        val saved = Bundle().apply {
            putString("photo_uri1", "content://media/external/images/media/7")
            putString("notes_text", "Gate 12")
        }

        // setup(saved) runs create, start, restore, post-create and resume with the bundle, so the
        // activity receives the photo URI and text just as it would on a real restore.
        Robolectric.buildActivity(NotesActivity::class.java, intent).setup(saved)
        // Idling the main looper lets any work posted during the restore finish before the note is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The typed text must still reach the entry's note even though the provider cannot resolve
        // the photo.
        assertEquals("Gate 12", entry.note?.text)
    }

    @Test
    fun aCancelledGalleryPickKeepsTheEarlierCameraPhoto() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The returned provider instance is kept so the test can read the deletes it recorded.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val intent = Intent(ApplicationProvider.getApplicationContext(), NotesActivity::class.java)
            .putExtra("entry_uuid", CardFlowManager.getInstance().entries.first().uuid)
        // The camera's photo, taken earlier on this screen, is still its temp location.
        val saved = Bundle().apply { putString("temp_location", "content://media/external/images/media/8") }
        val activity = Robolectric.buildActivity(NotesActivity::class.java, intent).setup(saved).get()

        activity.choosePhoto()
        // Answers the gallery pick that choosePhoto just started with RESULT_CANCELED and no data,
        // as when the user backs out.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        // An empty list shows that the cancelled pick left the camera photo at the saved temp
        // location undeleted.
        assertEquals(emptyList<Uri>(), gallery.deleted)
    }

    /** A gallery that records the photos deleted from it. */
    class Gallery : ContentProvider() {
        /**
         * Filled by delete, which appends each URI it receives and reports 0 rows removed.
         */
        val deleted = mutableListOf<Uri>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0.also { deleted += uri }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The gallery, with the note's photo deleted: no type and no file for it. */
    class GoneGallery : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
