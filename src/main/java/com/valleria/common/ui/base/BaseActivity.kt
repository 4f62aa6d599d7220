/*
 * Both hooks run after super.onCreate and default to empty, so subclasses set their content in
 * initView and can use its views in initData.
 */
package com.valleria.common.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Every screen: onCreate runs initView, then initData. */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}
}
