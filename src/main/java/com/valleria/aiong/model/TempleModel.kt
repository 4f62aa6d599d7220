package com.valleria.aiong.model

/** A sky template; index is its position in its time's list (0 is the original photo). */
data class TempleModel(val index: Int, val name: String, val httpUrl: String, var show: Boolean = false)

/** The time of day a template list belongs to; code is the list's key in the template file. */
enum class TimeEnum(val code: Int) {
    MORNING_CODE(0),
    NIGHT_CODE(3)
}
