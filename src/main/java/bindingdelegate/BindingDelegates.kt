package bindingdelegate

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/** A fragment's view binding, made from its current view on first read and again for a new view. */
class BindingProperty<T>(private val bind: (View) -> T) {
    private var view: View? = null
    private var binding: T? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val root = thisRef.requireView()
        if (root !== view) {
            binding = bind(root)
            view = root
        }
        return binding as T
    }
}

object BindingDelegates {
    @JvmStatic
    fun <T> fragmentBinding(fragment: Fragment, bind: (View) -> T): BindingProperty<T> = BindingProperty(bind)
}
