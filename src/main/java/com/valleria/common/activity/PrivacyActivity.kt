/*
 * Picks one of three titles by the int extra under EXTRA_TYPE and shows it as the screen's only
 * text.
 */
package com.valleria.common.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.valleria.common.R
import com.valleria.common.ui.base.BaseActivity

/** The service terms (type 0), the privacy policy (1) or the contact page (2). */
class PrivacyActivity : BaseActivity() {

    override fun initView() {
        val titles = intArrayOf(R.string.privacy_service_terms, R.string.privacy_policy, R.string.privacy_contact_us)
        val type = intent.getIntExtra(EXTRA_TYPE, 0)
        // An index outside 0 to 2, such as 5 or -1, falls back to titles[0], the service terms.
        setContentView(TextView(this).apply { setText(titles.getOrElse(type) { titles[0] }) })
    }

    companion object {
        const val EXTRA_TYPE = "type"

        fun start(type: Int, activity: Activity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
