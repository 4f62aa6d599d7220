package com.valleria.aiong.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.BarUtils
import com.valleria.aiong.R

/** The photo pages' title bar: a back button on the left, a save button on the right (hidden at first). */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val back = button(R.id.title_back, R.string.title_back)
    private val save = button(R.id.title_save, R.string.title_save)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        addView(View(context), LayoutParams(0, 1, 1f))
        addView(save)
        save.visibility = View.GONE
        // By default back does what the system back key does on the page; setBackListener replaces it.
        back.setOnClickListener { (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() }
    }

    private fun button(id: Int, text: Int) = TextView(context).apply {
        this.id = id
        setText(text)
        setTextColor(context.getColor(R.color.title_bar_text))
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** 0 shows the back button; any other model hides it. */
    fun setBackModel(model: Int) {
        back.visibility = if (model == 0) View.VISIBLE else View.GONE
    }

    /** With true the bar sits below the status bar. */
    fun setStatusBarHeight(below: Boolean) {
        setPadding(paddingLeft, if (below) BarUtils.getStatusBarHeight() else 0, paddingRight, paddingBottom)
    }

    fun setSaveVisibility(visible: Boolean) {
        save.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Back runs onBack; when it answers false (not handled) the activity is finished. */
    fun setBackListener(activity: Activity, onBack: () -> Boolean) {
        back.setOnClickListener { if (!onBack()) activity.finish() }
    }

    fun setSaveListener(onSave: () -> Unit) {
        save.setOnClickListener { onSave() }
    }
}
