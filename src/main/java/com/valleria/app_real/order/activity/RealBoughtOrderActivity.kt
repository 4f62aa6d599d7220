/*
 * Fills the screen with the real_bought_order_title text, built in code with no layout file. start
 * opens it through ActivityUtils from the application context.
 */
package com.valleria.app_real.order.activity

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.app_real.R
import com.valleria.common.ui.base.BaseActivity

/** The user's bought orders. */
class RealBoughtOrderActivity : BaseActivity() {

    override fun initView() {
        setContentView(TextView(this).apply { setText(R.string.real_bought_order_title) })
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealBoughtOrderActivity::class.java))
        }
    }
}
