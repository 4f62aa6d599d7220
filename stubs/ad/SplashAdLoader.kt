/*
 * Stand-in for the ad SDK's splash ad: it takes LOAD_MILLIS to "load", then shows (nothing is
 * drawn) and is dismissed; see AdStandIn.
 */
package ad

import android.app.Activity
import android.view.ViewGroup

class SplashAdLoader(private val activity: Activity, private val listener: Listener) {
    private var pending: Any? = null

    abstract class Listener {
        abstract fun onAdFail()
        abstract fun onAdSkip()
        abstract fun onAdDismiss()
        abstract fun onAdShow()
    }

    fun load(userId: String, codeId: String, fallbackCodeId: String, container: ViewGroup) {
        pending = AdStandIn.play("splash", codeId, { listener.onAdShow() }, { listener.onAdDismiss() }, LOAD_MILLIS)
    }

    fun destroy() = AdStandIn.cancel(pending)

    companion object {
        const val LOAD_MILLIS = 1_000L
    }
}
