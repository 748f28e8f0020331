package com.prirorel.videodownloader

import android.app.Application
import android.content.Context
import app.data.prefs.Prefs

/**
 * Holds the application context, the session cookie and the first-launch flag, read from prefs at
 * start.
 */
class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        mContext = this
        // Read once at start. Search reads this field, not prefs.
        cookie = Prefs.prefs.getString("cookie", null)
        // The same flag SplashActivity reads from prefs.
        isFirstLogin = Prefs.getFlag("firstLogin")
    }

    companion object {
        lateinit var mContext: Context

        @JvmField
        var cookie: String? = null

        @JvmField
        var isFirstLogin = true

        @JvmStatic
        fun getAppContext(): Context = mContext
    }
}
