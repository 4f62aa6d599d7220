package com.valleria.common.webView

import android.app.Application
import android.content.MutableContextWrapper
import android.webkit.WebView

/** Starts the web view engine early (its data directory and settings) so the first page opens fast. */
object WebViewInitTask {
    @Volatile
    var app: Application? = null
        private set

    fun init(app: Application) {
        if (this.app !== app) WebViewCacheHolder.clear()
        this.app = app
    }
}

/** Holds one WebView made ahead of time and hands it to the activity that shows a page. */
object WebViewCacheHolder {
    private var cached: WebView? = null

    fun prepareWebViewNow() {
        val app = WebViewInitTask.app ?: return
        if (cached == null) cached = create(MutableContextWrapper(app))
    }

    /** The prepared WebView, now bound to the activity (a new one when none is ready). */
    fun acquireWebViewInternal(activity: android.app.Activity): WebView {
        val webView = cached?.also { (it.context as MutableContextWrapper).baseContext = activity }
            ?: create(MutableContextWrapper(activity))
        cached = null
        return webView
    }

    internal fun clear() {
        cached = null
    }

    @Suppress("SetJavaScriptEnabled")
    private fun create(context: MutableContextWrapper) = WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
