package com.ixleto.android

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.network.State
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** Calls the seat, bag and food tests make on the stand-in server (StandInServer must be started). */
object SeatBagFoodTestCalls {

    /** A reservation the way the trips screen reads it. */
    fun reservation(app: Context, code: String, lastName: String): Reservation {
        var found: Reservation? = null
        VolleyServiceManager.getInstance(app).getReservation(code, lastName, false, { found = it }, { throw it })
        waitUntil { found != null }
        return found!!
    }

    /** The first answer of a view model's call after its loading state. */
    fun <T> result(flow: Flow<State<T>>): State<T> {
        var answer: State<T>? = null
        CoroutineScope(Dispatchers.IO).launch { answer = flow.first { it !is State.LoadingState } }
        waitUntil { answer != null }
        return answer!!
    }

    /** The web view that a screen shows its page in. */
    fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { webView(it) }

    /** A web page of the stand-in (form: posted): status, Location and body. */
    fun page(url: String, form: String? = null): Triple<Int, String?, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        val body = (if (c.responseCode >= 400) c.errorStream else c.inputStream)?.use { String(it.readBytes()) }.orEmpty()
        return Triple(c.responseCode, c.getHeaderField("Location"), body)
    }

    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
