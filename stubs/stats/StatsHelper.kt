/* Stand-in for the statistics SDK: it logs what it is given. */
package stats

import android.content.Context
import android.util.Log

object StatsHelper {
    fun setup(context: Context, channel: String) = Log.i("StatsHelper", "setup channel '$channel'")

    fun setTag(tag: String) = Log.i("StatsHelper", "tag '$tag'")

    fun setPageName(name: String) = Log.i("StatsHelper", "page '$name'")
}
