/*
 * Without a callback set, scrolling works as in NestedScrollView and nothing is reported.
 */
package com.valleria.common.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A NestedScrollView that reports scrolling, and a stop once no scroll came for a short while. */
class SelfNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    interface OnScrollCallBack {
        fun onScrollStop()
        fun onScrolling()
    }

    private var callBack: OnScrollCallBack? = null
    /**
     * One Runnable serves for the view's whole life, so removeCallbacks can cancel the pending
     * stop.
     */
    private val stop = Runnable { callBack?.onScrollStop() }

    fun setOnScrollCallBack(callBack: OnScrollCallBack) {
        this.callBack = callBack
    }

    /**
     * Each change reports onScrolling and pushes the stop back. Changes at 0, 100 and 150 ms give
     * one onScrollStop at 350 ms.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        callBack?.onScrolling()
        removeCallbacks(stop)
        postDelayed(stop, STOP_DELAY_MILLIS)
    }

    companion object {
        const val STOP_DELAY_MILLIS = 200L
    }
}
