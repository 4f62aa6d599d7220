/*
 * Calls the subclass hooks once the fragment's view exists. It also offers a progress dialog that
 * back cannot cancel, made on the first showLoading and reused until the view is destroyed.
 */
package base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** A fragment of one layout: onViewCreated runs initView, then initData. */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    private var loading: Dialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}

    fun showLoading() {
        val dialog = loading ?: Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }.also { loading = it }
        // Skipping show when the dialog is already up lets showLoading be called repeatedly.
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    override fun onDestroyView() {
        // Dismissed and dropped with the view, so the next showLoading builds a dialog on the
        // current context.
        loading?.dismiss()
        loading = null
        super.onDestroyView()
    }
}
