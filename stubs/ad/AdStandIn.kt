/*
 * Stand-in for the ad network's SDK, which can't be had here: every ad "shows" at once on the main
 * thread and closes after a short display time, so the code that runs after an ad runs.
 */
package ad

import android.os.Handler
import android.os.Looper
import android.util.Log

internal object AdStandIn {
    const val DISPLAY_MILLIS = 3_000L
    private val main = Handler(Looper.getMainLooper())

    /** Posts onShow, then onClose after the display time; cancel() stops what is still pending. */
    fun play(kind: String, slot: String, onShow: () -> Unit, onClose: () -> Unit): Runnable {
        Log.i("AdStandIn", "$kind ad for slot '$slot' (stand-in, nothing is fetched)")
        val close = Runnable { onClose() }
        main.post { onShow(); main.postDelayed(close, DISPLAY_MILLIS) }
        return close
    }

    fun cancel(pending: Runnable?) {
        pending?.let { main.removeCallbacks(it) }
    }
}
