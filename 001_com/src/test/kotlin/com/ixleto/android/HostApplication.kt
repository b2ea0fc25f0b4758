package com.ixleto.android

import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import androidx.compose.runtime.CompositionLocal
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.ixleto.android.core.AlaskaApplication
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import okhttp3.internal.tls.OkHostnameVerifier
import org.robolectric.Robolectric
import com.ixleto.android.fragments.newhomescreen.myaccount.MyAccountViewModel
import com.ixleto.android.managers.VolleyServiceManager
import standin.server.StandInServer
import javax.net.ssl.HttpsURLConnection

/**
 * The app in its host: Android creates the content providers that the merged manifest declares (Firebase's
 * init provider, AndroidX startup) before the Application's onCreate, and it binds a service that the app binds
 * (Firebase's session service); Robolectric does neither, so this does. It also starts the stand-in server.
 * robolectric.properties names it as the tests' and the start's Application.
 */
open class HostApplication : AlaskaApplication() {
    private var started = false

    @OptIn(KoinInternalApi::class)
    override fun onCreate() {
        // Android names the process after the package when the manifest names none; WorkManager runs work only there.
        applicationInfo.processName = applicationInfo.processName ?: packageName
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        // Each test is a new process, but library statics outlive it: androidx.startup hands back the last test's WorkManager.
        if (WorkManagerImpl.getInstance(this).applicationContext !== this) WorkManagerImpl.setDelegate(WorkManagerImpl(this, Configuration.Builder().build()))
        // ... and koin-compose's defaults (koinInject outside a KoinContext) keep the first test's Koin: read the running one.
        // A lazy holder would keep the Koin of its first read (one made before super.onCreate() restarts Koin, or before
        // a test restarts it), so the holder computes the default at each read.
        val default = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        val holder = Class.forName("androidx.compose.runtime.ComputedValueHolder").getConstructor(Function1::class.java)
        default.set(LocalKoinApplication, holder.newInstance({ _: Any? -> GlobalContext.get() }))
        default.set(LocalKoinScope, holder.newInstance({ _: Any? -> GlobalContext.get().scopeRegistry.rootScope }))
        // ... and the app's Volley singleton keeps the first test's Koin (its user and token): a new process has none.
        VolleyServiceManager.setInstance(null)
        // ... and the account tab keeps its last fetched profile in its view model's companion: a new process has none.
        for ((field, value) in listOf("staticProfile" to null, "lastFetchTime" to 0L))
            MyAccountViewModel::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        // Android's default host name check reads the certificate's names; the JDK's, which Robolectric leaves, refuses all.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
        // The app calls out from its first start: the stand-in server runs before it (and in every test, so that no
        // library keeps a client made before the stand-in's trust store was set), with its data as the file holds it.
        // The app's next start in a test (a new process) finds the servers as the first one left them.
        if (started) StandInServer.start() else StandInServer.start().reset()
        started = true
        super.onCreate()
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val name = service.component ?: return super.bindService(service, conn, flags)
        Handler(mainLooper).post {
            val created = Robolectric.buildService(Class.forName(name.className).asSubclass(Service::class.java), service)
            conn.onServiceConnected(name, created.create().get().onBind(service))
        }
        return true
    }
}
