/*
 * Shows only the real_ai_painting_title text as its whole screen, built in code. start opens it
 * from the application context through ActivityUtils.
 */
package com.valleria.app_real.activity

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.app_real.R
import com.valleria.common.ui.base.BaseActivity

/** The AI painting page. */
class RealAiPaintingActivity : BaseActivity() {

    override fun initView() {
        setContentView(TextView(this).apply { setText(R.string.real_ai_painting_title) })
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealAiPaintingActivity::class.java))
        }
    }
}
