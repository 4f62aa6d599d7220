/*
 * Each toast is built inside a post to the main looper's handler, because Toast needs a looper
 * thread, and it uses the application context rather than a screen's.
 */
package utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.valleria.common.CommonApplication

/** Shows a short toast from any thread. */
object ToastHelper {
    private val main = Handler(Looper.getMainLooper())

    fun show(message: String) {
        main.post { Toast.makeText(CommonApplication.getContext(), message, Toast.LENGTH_SHORT).show() }
    }
}
