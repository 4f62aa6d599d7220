/*
 * Lays out in code a vertical column holding a title TextView and a WebView, both filled from the
 * extras that start puts under EXTRA_TITLE and EXTRA_URL.
 */
package com.valleria.app_real.activity

import android.content.Intent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.common.ui.base.BaseActivity

/** A web page with a title: the title above the given URL's page in a WebView. */
class RealCommonWebActivity : BaseActivity() {

    override fun initView() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // orEmpty turns a missing extra into an empty title or URL rather than null.
            addView(TextView(context).apply { text = intent.getStringExtra(EXTRA_TITLE).orEmpty() })
            // Height 0 with weight 1 gives the WebView all the height the title leaves, so the
            // title keeps its place above the page.
            addView(
                WebView(context).apply { loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty()) },
                LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
            )
        })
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
