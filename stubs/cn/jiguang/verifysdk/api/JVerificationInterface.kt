/*
 * Stand-in for the operator phone-verification SDK, which can't be had here: there is no operator
 * network, so init reports that verification is unavailable and checkVerifyEnable answers false.
 */
package cn.jiguang.verifysdk.api

import android.content.Context
import android.util.Log

object JVerificationInterface {
    const val CODE_UNAVAILABLE = 8004
    private var debug = false

    fun init(context: Context, timeoutMillis: Int, callback: (Int, String?) -> Unit) {
        callback(CODE_UNAVAILABLE, "verification is not available (stand-in)")
    }

    fun setDebugMode(enabled: Boolean) {
        debug = enabled
        if (debug) Log.d("JVerification", "debug mode on")
    }

    fun checkVerifyEnable(context: Context): Boolean = false
}
