/*
 * Shows the generate_failed text centred in a TextView built in code. start opens it from the
 * application context through ActivityUtils, so callers need no activity of their own.
 */
package com.valleria.aiong.activity

import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.aiong.R
import com.valleria.common.ui.base.BaseActivity

/** Tells the user that generating the picture failed. */
class ActivityResultFail : BaseActivity() {

    override fun initView() {
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.generate_failed)
        })
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), ActivityResultFail::class.java))
        }
    }
}
