/*
 * Sets a click listener that runs the action on every click and ignores the clicked view.
 */
package util

import android.view.View

object ClickUtils {
    fun onClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
