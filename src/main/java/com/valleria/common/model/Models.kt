package com.valleria.common.model

data class ConfigModelReq(val appId: String, val key: String)

/** A config value; profileValue holds the value's JSON text. */
data class ConfigModel(val key: String? = null, val profileValue: String? = null)

data class PayConfigModel(val url_a: String? = null, val url_b: String? = null)

data class CreateUserReq(
    val appId: String,
    val deviceId: String,
    val channel: String,
    val reserved: String,
    val bundleId: String,
    val remark: String,
    val source: String?,
    val androidId: String,
    val gender: String,
    val age: String
)

data class UserInfoModel(val userId: String = "", val isMember: String = "0")

data class BindPhoneReq(val appId: String, val deviceId: String, val userId: String, val token: String)

/** The attribution service's answer; info.result is "organic" for a non-promoted install. */
data class ReYunBean(val info: Info = Info()) {
    data class Info(val result: String? = null)
}

enum class FunTypeEnum(val code: Int) {
    SKY_CODE(1),
    FACE_VAGUE_CODE(2),
    EXTRACT_CODE(3)
}
