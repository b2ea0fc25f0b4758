package com.ixleto.android.activities.docvairside

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * The Airside app returns to the airline app through its document-verified link: the link opens
 * the Airside travel documents screen, which, with no trip at hand, restarts the app with the
 * returned token.
 */
@RunWith(AndroidJUnit4::class)
class AirsideDocumentVerifiedLinkTest {

    @Test
    fun theDocumentVerifiedLinkOpensTheAirsideScreenAndHandsOnItsToken() {
        val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.airline.example/applinks/document-verified?t=tok-42"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(InternationalTravelDocsActivity::class.java.name, target)

        val screen = Robolectric.buildActivity(
            InternationalTravelDocsActivity::class.java,
            Intent(link).setClass(app, InternationalTravelDocsActivity::class.java),
        ).setup().get()
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals("tok-42", restart.getStringExtra("returned_token"))
    }

    companion object {
        /** The stand-in server runs before Robolectric creates the Application, whose onCreate already calls out. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
