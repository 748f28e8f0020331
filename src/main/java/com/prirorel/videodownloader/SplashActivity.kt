/*
 * Launcher screen: it shows the splash layout and starts FirstActivity while the firstLogin flag
 * in Prefs is set, or MainActivity otherwise. It finishes at once so that back does not return to
 * it.
 */
package com.prirorel.videodownloader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.data.prefs.Prefs
import com.prirorel.videodownloader.modules.login.FirstActivity

/**
 * The launcher: the first launch goes to FirstActivity, later ones to MainActivity.
 */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_splash, null)
        setContentView(view)
        DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_splash)
        val next = if (Prefs.getFlag("firstLogin")) FirstActivity::class.java else MainActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
