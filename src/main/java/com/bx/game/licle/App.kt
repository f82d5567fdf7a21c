/*
 * onCreate calls super first, then passes this Application to UmengInitializer.initSdk, so that
 * setup runs once on each process start.
 */
package com.bx.game.licle

import android.app.Application

/**
 * The app's start: pre-initialises Umeng from the manifest's meta-data.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        UmengInitializer().initSdk(this)
    }
}
