/* Stand-in for the crash-reporting SDK: nothing is reported from here. */
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, debug: Boolean) {
        Log.i("CrashReport", "crash reporting stand-in, app '$appId'")
    }
}
