/* Stand-in for the event-reporting SDK: it logs each event. */
package util

import android.util.Log

object EventReporter {
    fun report(event: String) = Log.i("EventReporter", "event '$event'")
}
