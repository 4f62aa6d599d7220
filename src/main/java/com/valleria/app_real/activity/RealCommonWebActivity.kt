package com.valleria.app_real.activity

import android.content.Intent
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.common.ui.base.BaseActivity

/** A web page with a title: shows the given URL in a WebView. */
class RealCommonWebActivity : BaseActivity() {

    override fun initView() {
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty()) })
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        fun start(title: String, url: String) {
            ActivityUtils.startActivity(
                Intent(Utils.getApp(), RealCommonWebActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }
}
