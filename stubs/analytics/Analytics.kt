/* Stand-in for the analytics SDK's page views: logs only. */
package analytics

import android.util.Log

object Analytics {
    fun logPage(page: String, name: String) {
        Log.i("Analytics", "page $page, $name")
    }
}
