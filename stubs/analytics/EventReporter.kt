/* Stand-in for the analytics SDK's page events of the generating page: logs only. */
package analytics

import android.util.Log

object EventReporter {
    private const val TAG = "EventReporter"

    fun reportSkyPage(page: String, skyName: String) {
        Log.i(TAG, "page $page, sky $skyName")
    }

    fun reportFaceVaguePage(page: String) {
        Log.i(TAG, "page $page")
    }

    fun reportExtractPage(page: String) {
        Log.i(TAG, "page $page")
    }
}
