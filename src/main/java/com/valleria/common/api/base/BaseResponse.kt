package com.valleria.common.api.base

/** The app server's answer: succ, the data, and a message when it failed. */
data class BaseResponse<T>(
    val succ: Boolean = false,
    val data: T? = null,
    val msg: String? = null
)
