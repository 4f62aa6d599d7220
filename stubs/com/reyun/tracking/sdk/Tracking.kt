/*
 * Stand-in for the install-attribution SDK, which can't be had here: with no attribution service to
 * ask, the query answers with a failure code and no result, on the main thread, as the SDK's
 * listener would be called.
 */
package com.reyun.tracking.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log

class InitParameters {
    var appKey: String? = null
    var channelId: String? = null
    var oid: String? = null
    var oaid: String? = null
}

object Tracking {
    const val CODE_UNAVAILABLE = -1
    private var listener: ((Int, String?) -> Unit)? = null

    fun setAttributionQueryListener(listener: (Int, String?) -> Unit) {
        this.listener = listener
    }

    fun initWithKeyAndChannelId(app: Application, parameters: InitParameters) {
        val callback = listener ?: return
        Handler(Looper.getMainLooper()).post { callback(CODE_UNAVAILABLE, null) }
    }

    fun setLoginSuccessBusiness(accountId: String) {
        Log.i("Tracking", "login $accountId")
    }
}
