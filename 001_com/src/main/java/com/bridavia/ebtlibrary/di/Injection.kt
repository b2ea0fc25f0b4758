/*
 * Starts Koin with this library's modules. If a Koin application is already running, it loads the
 * modules into that instance instead. A debug Timber tree is planted only when no tree exists yet,
 * so existing logging setups are left as they are.
 */
package com.bridavia.ebtlibrary.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.error.KoinAppAlreadyStartedException
import timber.log.Timber

class Injection(private val context: Context): KoinComponent {

    init {
        try {
            startKoin{
                androidContext(context)
                modules(appModules)
            }
        } catch (e: KoinAppAlreadyStartedException){
            loadKoinModules(appModules)
        }

        //Timber
        if(Timber.forest().isEmpty()){
            Timber.plant(Timber.DebugTree())
        }
    }
}
