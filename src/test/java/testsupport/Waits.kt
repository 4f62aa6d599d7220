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

/** Runs block and rethrows the first exception the thread's uncaught-exception handler got: an app crash on a device. */
fun failOnCrash(block: () -> Unit) {
    val thread = Thread.currentThread()
    val previous = thread.uncaughtExceptionHandler
    var crash: Throwable? = null
    thread.setUncaughtExceptionHandler { _, e -> crash = crash ?: e }
    try {
        block()
    } finally {
        thread.uncaughtExceptionHandler = previous
    }
    crash?.let { throw it }
}
