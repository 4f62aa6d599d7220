package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until cond holds; server answers arrive on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
