package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.valleria.aiong.R

/** Asks the user to agree to the privacy terms; the answer goes to the callback. */
class PrivacyDialog(private val callback: Callback) : DialogFragment() {

    interface Callback {
        fun onAgree()
        fun cancel()
    }

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> callback.onAgree() }
            .setNegativeButton(R.string.privacy_refuse) { _, _ -> callback.cancel() }
            .create()
}
