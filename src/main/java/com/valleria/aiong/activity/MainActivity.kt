package com.valleria.aiong.activity

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.aiong.R
import com.valleria.common.ui.base.BaseActivity

/** The main screen of an install that did not come through a promotion. */
class MainActivity : BaseActivity() {

    override fun initView() {
        setContentView(TextView(this).apply { setText(R.string.app_name) })
    }

    companion object {
        fun launch() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), MainActivity::class.java))
        }

        /** Back to the main screen, closing the pages above it. */
        fun openMain() {
            ActivityUtils.startActivity(
                Intent(Utils.getApp(), MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }
}
