/*
 * Stand-in for the operator's one-tap phone sign-in SDK, which can't be had here: the sign-in
 * "succeeds" at once and hands back a token, on the main thread as the SDK would.
 */
package utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object PhoneLoginHelper {
    private const val TOKEN = "stand-in-login-token"

    fun login(context: Context, onToken: (String) -> Unit, onCancel: () -> Unit, onError: () -> Unit) {
        Log.i("PhoneLoginHelper", "phone sign-in (stand-in, nothing is asked)")
        Handler(Looper.getMainLooper()).post { onToken(TOKEN) }
    }
}
