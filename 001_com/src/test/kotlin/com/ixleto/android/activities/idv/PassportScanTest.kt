package com.ixleto.android.activities.idv

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.models.network.State
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.IxrerexSDK
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexIDResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Scanning a passport: the IDV screen starts the document-scan screen with the DocV session token
 * and takes the identity-document result it returns; a scan that fails reaches the error hook.
 */
@RunWith(AndroidJUnit4::class)
class PassportScanTest {

    /** The smallest IDV screen: it records what the scan hooks of [BaseIdvActivity] receive. */
    class ScanProbeActivity : BaseIdvActivity() {
        val scans = mutableListOf<IxrerexIDResult>()
        val errors = mutableListOf<IxrerexError?>()
        fun scan(sdkToken: String) = startIxrerex(sdkToken)
        override fun handleIxrerexSdkResultSuccess(result: IxrerexIDResult) { scans += result }
        override fun handleIxrerexSdkResultError(result: IxrerexError?) { errors += result }
        override fun handleDocVerificationSuccess(response: DocStartResponse) {}
        override fun handleDocVerificationError(errorState: State.ErrorState) {}
    }

    private val reservationJson =
        """{"ConfirmationCode":"ABC123","Passengers":[{"FirstName":"JANE","LastName":"TRAVELER","PassengerId":"1.1"}]}"""

    private fun scan(sdkToken: String, document: IxrerexActivity.Scan): ScanProbeActivity {
        val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(IxrerexSDK.hasAllRequiredPermissions(app))
        val probe = Robolectric.buildActivity(
            ScanProbeActivity::class.java,
            Intent(app, ScanProbeActivity::class.java).putExtra("extra_reservation", reservationJson),
        ).setup().get()
        probe.scan(sdkToken)
        val started = shadowOf(probe).nextStartedActivityForResult
        assertEquals(IxrerexActivity::class.java.name, started.intent.component?.className)
        assertEquals(sdkToken, started.intent.getStringExtra(IxrerexActivity.EXTRA_TOKEN))

        IxrerexActivity.setNextScan(document)
        val scanScreen = Robolectric.buildActivity(IxrerexActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scanScreen.isFinishing)
        shadowOf(probe).receiveResult(started.intent, shadowOf(scanScreen).resultCode, shadowOf(scanScreen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return probe
    }

    @Test
    fun aScannedPassportReachesTheScreenAsAnIdentityDocumentResult() {
        val probe = scan(
            "docv-session-token",
            IxrerexActivity.Scan.document("PASSPORT", mapOf("documentNumber" to "X1234567"), "account-1", "workflow-1"),
        )
        assertEquals("X1234567", probe.scans.single().fields["documentNumber"])
        assertTrue(probe.errors.isEmpty())
    }

    @Test
    fun aFailedScanReachesTheErrorHookWithItsError() {
        val probe = scan("docv-session-token", IxrerexActivity.Scan.failed("DOCUMENT_EXPIRED", "The passport has expired"))
        assertTrue(probe.scans.isEmpty())
        assertEquals("DOCUMENT_EXPIRED", probe.errors.single()?.code)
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
