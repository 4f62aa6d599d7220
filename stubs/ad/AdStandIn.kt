/*
 * Stand-in for the ad network's SDK, which can't be had here: every ad "shows" on the main thread
 * (after its load time) and closes after a short display time, so the code that runs after an ad runs.
 */
package ad

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

internal object AdStandIn {
    const val DISPLAY_MILLIS = 3_000L
    private val main = Handler(Looper.getMainLooper())

    /** Posts onShow after loadMillis, then onClose after the display time; cancel(token) stops both. */
    fun play(kind: String, slot: String, onShow: () -> Unit, onClose: () -> Unit, loadMillis: Long = 0): Any {
        Log.i("AdStandIn", "$kind ad for slot '$slot' (stand-in, nothing is fetched)")
        val token = Any()
        main.postAtTime({
            onShow()
            main.postAtTime({ onClose() }, token, SystemClock.uptimeMillis() + DISPLAY_MILLIS)
        }, token, SystemClock.uptimeMillis() + loadMillis)
        return token
    }

    fun cancel(token: Any?) {
        token?.let { main.removeCallbacksAndMessages(it) }
    }
}
