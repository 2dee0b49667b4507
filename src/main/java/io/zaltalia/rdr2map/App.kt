/*
 * Application entry point: it stores the running instance in App.instance, plants Timber's debug
 * logger, then initializes AssetsManager.
 */
package io.zaltalia.rdr2map

import android.app.Application
import io.zaltalia.rdr2map.utils.AssetsManager
import timber.log.Timber

class App : Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
        AssetsManager.init()
    }
}
