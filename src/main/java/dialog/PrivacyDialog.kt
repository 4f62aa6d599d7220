package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.valleria.aiong.R

/**
 * Asks the user to agree to the privacy terms; the answer goes to the callback. Android restores the
 * dialog without its callback (no-argument constructor); the splash then shows a fresh one, so the
 * restored dialog goes away.
 */
class PrivacyDialog(private val callback: Callback? = null) : DialogFragment() {

    interface Callback {
        fun onAgree()
        fun cancel()
    }

    init {
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> callback?.onAgree() }
            .setNegativeButton(R.string.privacy_refuse) { _, _ -> callback?.cancel() }
            .create()
}
