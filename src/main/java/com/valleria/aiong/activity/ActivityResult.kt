/*
 * Fills the screen with an ImageView built in code, with no layout file, and loads into it the URL
 * that start put under the extra url.
 */
package com.valleria.aiong.activity

import android.content.Intent
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.common.ui.base.BaseActivity
import image.loadUrl

/** Shows a generated picture from its URL. */
class ActivityResult : BaseActivity() {

    override fun initView() {
        val image = ImageView(this)
        setContentView(image)
        // A missing extra is passed on as an empty string.
        image.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun start(url: String) {
            val intent = Intent(Utils.getApp(), ActivityResult::class.java)
            intent.putExtra("url", url)
            ActivityUtils.startActivity(intent)
        }
    }
}
