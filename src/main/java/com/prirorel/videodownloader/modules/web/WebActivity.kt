/*
 * Shows a web page in a WebView filling the activity_web layout, with page and progress callbacks
 * handed to helper clients that each receive this activity. Taps on the surrounding frame go to a
 * close listener, so the helpers, not this class, decide when the screen ends.
 */
package com.prirorel.videodownloader.modules.web

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import app.binding.WebBaseBinding
import app.ui.web.WebCloseListener
import app.ui.web.WebPageClient
import app.ui.web.WebProgressClient
import com.prirorel.videodownloader.DataBinderMapperImpl
import com.prirorel.videodownloader.R

/**
 * Opens the url extra (the login page) in a WebView; a login that leaves a session cookie ends
 * the screen with RESULT_OK.
 */
class WebActivity : Activity() {
    val TAG = "WebActivity"
    lateinit var binding: WebBaseBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_web, null)
        setContentView(view)
        // The binding is looked up on the already inflated content view, so it wraps the same
        // views that are on screen.
        binding = DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_web) as WebBaseBinding
        binding.frameLayout.setOnClickListener(WebCloseListener(this))
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebPageClient(this)
        binding.webView.webChromeClient = WebProgressClient(this)
        // Without a url extra onCreate returns before loading, so the screen stays open on an
        // empty WebView.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
