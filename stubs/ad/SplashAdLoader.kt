/*
 * Stand-in for the ad SDK's splash ad: it takes LOAD_MILLIS to "load", then shows (nothing is
 * drawn) and is dismissed; see AdStandIn.
 */
package ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

class SplashAdLoader(private val activity: Activity, private val listener: Listener) {
    private val main = Handler(Looper.getMainLooper())
    private var loading: Runnable? = null
    private var pending: Runnable? = null

    abstract class Listener {
        abstract fun onAdFail()
        abstract fun onAdSkip()
        abstract fun onAdDismiss()
        abstract fun onAdShow()
    }

    fun load(userId: String, codeId: String, fallbackCodeId: String, container: ViewGroup) {
        loading = Runnable {
            pending = AdStandIn.play("splash", codeId, { listener.onAdShow() }, { listener.onAdDismiss() })
        }.also { main.postDelayed(it, LOAD_MILLIS) }
    }

    fun destroy() {
        loading?.let { main.removeCallbacks(it) }
        AdStandIn.cancel(pending)
    }

    companion object {
        const val LOAD_MILLIS = 1_000L
    }
}
