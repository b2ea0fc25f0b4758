package com.ixleto.android

import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import com.ixleto.android.core.AlaskaApplication
import org.robolectric.Robolectric

/**
 * The app in its host: Android creates the content providers that the merged manifest declares (Firebase's
 * init provider, AndroidX startup) before the Application's onCreate, and it binds a service that the app binds
 * (Firebase's session service); Robolectric does neither, so this does.
 * robolectric.properties names it as the tests' and the start's Application.
 */
class HostApplication : AlaskaApplication() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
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
