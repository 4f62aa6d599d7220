/*
 * Gives a fragment a binding property by passing the fragment and its bind function to
 * BindingDelegates.fragmentBinding.
 */
package delegate

import android.view.View
import androidx.fragment.app.Fragment
import bindingdelegate.BindingDelegates
import bindingdelegate.BindingProperty

fun <T> Fragment.viewBinding(bind: (View) -> T): BindingProperty<T> = BindingDelegates.fragmentBinding(this, bind)
