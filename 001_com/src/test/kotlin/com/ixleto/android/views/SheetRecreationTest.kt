package com.ixleto.android.views

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The success sheet, whose text and button action live only in the fragment, closes when the device turns and the
 * screen is made again, instead of crashing.
 */
@RunWith(AndroidJUnit4::class)
class SheetRecreationTest {
    @Test
    fun thePassportSavedSheetClosesWhenTheScreenTurns() {
        val sheet = SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(R.drawable.ic_solid_check, R.color.alert_on_light_success, "Passport saved", "Thanks", "OK") {},
        )
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        sheet.show(screen.get().supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag("sheet"))
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("sheet"))
    }
}
