/*
 * Its whole screen is one TextView with the about_title text, built in code.
 */
package com.valleria.common.activity

import android.widget.TextView
import com.valleria.common.R
import com.valleria.common.ui.base.BaseActivity

/** About the app. */
class AboutActivity : BaseActivity() {

    override fun initView() {
        setContentView(TextView(this).apply { setText(R.string.about_title) })
    }
}
