package com.valleria.aiong.base

import com.valleria.common.ui.base.BaseActivity

/** A screen that reports itself on every resume and keeps the result URLs it has got, per time and template. */
abstract class ApiCacheActivity : BaseActivity() {
    private val records = HashMap<String, String>()

    abstract fun trackPage()

    override fun onResume() {
        super.onResume()
        trackPage()
    }

    fun getTemplateUrl(timeType: Int, index: Int): String? = records["$timeType/$index"]

    fun updateRecord(timeType: Int, index: Int, url: String) {
        records["$timeType/$index"] = url
    }
}
