/*
 * Keeps itself in instance and initialises Utils in onCreate, so Utils.getApp and getContext work
 * afterwards. Both getters throw before onCreate has run, because instance is lateinit.
 */
package com.valleria.common

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    companion object {
        private lateinit var instance: CommonApplication

        fun getInstance(): CommonApplication = instance

        fun getContext(): Context = instance.applicationContext
    }
}
