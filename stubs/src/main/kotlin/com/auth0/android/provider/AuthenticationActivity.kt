/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the browser of Web Auth
 * (AuthenticationActivity). The SDK opens the tenant's Universal Login page ({base}/authorize) in a
 * browser and waits for the redirect to the callback. There is no browser here: this screen loads the
 * page and shows the form that it holds (heading, messages, the fields to type in and the button;
 * hidden fields go back as they are), posts what the user typed to the form's action and follows the
 * tenant's redirects; the one to the callback goes back to WebAuthProvider. Any other answer (the
 * login form again with the tenant's error) is shown in its place. Closing the screen cancels.
 */
package com.auth0.android.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.request.internal.Tenant
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URI
import kotlin.concurrent.thread

class AuthenticationActivity : ComponentActivity() {

    private lateinit var callback: String
    private lateinit var content: LinearLayout
    private var pageUrl = ""
    private var pageHtml = ""
    private val hidden = linkedMapOf<String, String>()
    private val fields = mutableListOf<EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = intent.getStringExtra(EXTRA_CALLBACK).orEmpty()
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        setContentView(ScrollView(this).apply { addView(content) })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = finish()
        })
        if (savedInstanceState == null) {
            open(intent.getStringExtra(EXTRA_URL).orEmpty(), null)
        } else {
            show(savedInstanceState.getString(STATE_URL).orEmpty(), savedInstanceState.getString(STATE_HTML).orEmpty())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_URL, pageUrl)
        outState.putString(STATE_HTML, pageHtml)
    }

    override fun finish() {
        // Closed before the redirect to the callback: the user cancelled.
        deliver(null)
        super.finish()
    }

    /** Loads the page (or posts the form to it) off the main thread and follows the redirects. */
    private fun open(url: String, form: Map<String, String>?) {
        thread {
            var next = url
            var post = form
            val page = try {
                var answer = Tenant.page(next, post)
                while (answer.status in 300..399 && answer.location != null) {
                    next = URI(next).resolve(answer.location).toString()
                    if (next.startsWith(callback)) {
                        val result = Uri.parse(next)
                        runOnUiThread {
                            deliver(result)
                            finish()
                        }
                        return@thread
                    }
                    post = null
                    answer = Tenant.page(next, post)
                }
                answer.body
            } catch (e: AuthenticationException) {
                "<p>${e.description}</p>"
            }
            runOnUiThread { show(next, page) }
        }
    }

    /** Shows the page's heading, messages and form. */
    private fun show(url: String, html: String) {
        pageUrl = url
        pageHtml = html
        content.removeAllViews()
        hidden.clear()
        fields.clear()
        HEADING.find(html)?.let { content.addView(text(it.groupValues[1]).apply { textSize = 24f }) }
        PARAGRAPH.findAll(html).forEach { match ->
            content.addView(text(match.groupValues[2]).apply {
                if (match.groupValues[1].contains("id=\"error\"")) setTextColor(Color.RED)
            })
        }
        INPUT.findAll(html).forEach { match ->
            val attributes = ATTRIBUTE.findAll(match.groupValues[2]).associate { it.groupValues[1] to unescape(it.groupValues[2]) }
            val name = attributes["name"] ?: return@forEach
            val type = attributes["type"] ?: "text"
            if (type == "hidden") {
                hidden[name] = attributes["value"].orEmpty()
                return@forEach
            }
            val label = match.groupValues[1].trim()
            if (label.isNotEmpty()) content.addView(text(label))
            val field = EditText(this).apply {
                tag = name
                setText(attributes["value"].orEmpty())
                inputType = if (type == "password") {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
            }
            fields += field
            content.addView(field)
        }
        val action = FORM.find(html)?.groupValues?.get(1)?.let { unescape(it) }
        BUTTON.find(html)?.let { button ->
            content.addView(Button(this).apply {
                text = unescape(button.groupValues[1])
                setOnClickListener {
                    isEnabled = false
                    val form = LinkedHashMap(hidden)
                    fields.forEach { form[it.tag as String] = it.text.toString() }
                    open(URI(pageUrl).resolve(action ?: "").toString(), form)
                }
            })
        }
        if (content.childCount == 0) content.addView(text(TAG.replace(html, " ").trim()))
    }

    private fun text(html: String) = TextView(this).apply { text = unescape(TAG.replace(html, "").trim()) }

    companion object {
        private const val EXTRA_URL = "com.auth0.android.provider.EXTRA_AUTHORIZE_URI"
        private const val EXTRA_CALLBACK = "com.auth0.android.provider.EXTRA_REDIRECT_URI"
        private const val STATE_URL = "com.auth0.android.provider.PAGE_URL"
        private const val STATE_HTML = "com.auth0.android.provider.PAGE_HTML"

        private val HEADING = Regex("<h1[^>]*>(.*?)</h1>", RegexOption.DOT_MATCHES_ALL)
        private val PARAGRAPH = Regex("<p([^>]*)>(.*?)</p>", RegexOption.DOT_MATCHES_ALL)
        private val FORM = Regex("<form[^>]*action=\"([^\"]*)\"")
        private val INPUT = Regex("(?:<label[^>]*>([^<]*))?<input([^>]*)>")
        private val ATTRIBUTE = Regex("([\\w-]+)=\"([^\"]*)\"")
        private val BUTTON = Regex("<button[^>]*>(.*?)</button>", RegexOption.DOT_MATCHES_ALL)
        private val TAG = Regex("<[^>]*>")

        private var pending: CompletableDeferred<Uri?>? = null

        /** Opens the page in this screen; the callback URI that the tenant redirects to, or null when the user closed it. */
        internal suspend fun authenticate(context: Context, url: String, callback: String): Uri? {
            val result = CompletableDeferred<Uri?>()
            synchronized(this) {
                pending?.complete(null)
                pending = result
            }
            val intent = Intent(context, AuthenticationActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CALLBACK, callback)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            withContext(Dispatchers.Main) { context.startActivity(intent) }
            return result.await()
        }

        private fun deliver(result: Uri?) = synchronized(this) {
            pending?.complete(result)
            pending = null
        }

        private fun unescape(text: String) = text.replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
    }
}
