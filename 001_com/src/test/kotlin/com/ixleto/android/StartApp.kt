package com.ixleto.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.models.OnboardingRoute
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start: the Application from the merged manifest, then the launcher activity that the manifest names, with the
 * stand-in server running; each activity that the shown one starts is followed, as a user would see it. Writes
 * target/screenshots/<start.name>.png and prints which activity shows. On a first start the shell asks for the
 * app's look (theme choice); the start continues with the offered one, as a new user does, to reach the home screen.
 * `mvn -q test-compile exec:exec@start -pl 001_com -am` (README); -Dstart.activity=<class> starts another activity.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /** Drives the Compose clock and clicks in Compose screens. */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val requested = System.getProperty("start.activity").orEmpty()
        val intent = if (requested.isNotEmpty()) Intent().setClassName(app, requested)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        var shown: Activity? = null
        var scenario: ActivityScenario<Activity> = ActivityScenario.launch(intent)
        repeat(6) {
            settle()
            scenario.onActivity { shown = it }
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            if (next.component?.packageName != app.packageName) return@repeat
            scenario = ActivityScenario.launch(next)
        }
        settle()
        scenario.onActivity { shown = it }
        if ((shown as? MainActivity)?.currentRoute?.value == OnboardingRoute.THEME_SELECTION_SCREEN) {
            compose.onNodeWithText(app.getString(R.string.continue_str)).performClick()
            settle()
        }
        val activity = shown ?: error("no activity shows")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/${System.getProperty("start.name", "start")}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] ${activity.javaClass.name} (application ${app.javaClass.name}) -> ${out.absolutePath}")
    }

    private fun settle() {
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            compose.mainClock.advanceTimeBy(250)
        }
    }

    companion object {
        /** The stand-in server runs before Robolectric creates the Application, whose onCreate already calls out. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
