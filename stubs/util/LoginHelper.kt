/* Stand-in for the phone sign-in SDK under the name the mine screen uses: the same stand-in. */
package util

import android.content.Context
import utils.PhoneLoginHelper

object LoginHelper {
    fun login(context: Context, onToken: (String) -> Unit, onCancel: () -> Unit, onError: () -> Unit) =
        PhoneLoginHelper.login(context, onToken, onCancel, onError)
}
