package session

import com.google.gson.Gson
import com.valleria.aiong.model.TempleModel
import com.valleria.aiong.model.TimeEnum
import com.valleria.common.model.FunTypeEnum
import source.TemplateSource
import utils.MmkvHelper

/**
 * The user's current choice (template, time, function), kept in the key-value store; without one it
 * is the first sky of the morning list. manager.FunctionManager reads the same state.
 */
object TemplateSession {
    private const val KEY = "template_choice"
    private val gson = Gson()

    private class Choice(val template: TempleModel, val timeType: Int, val funType: Int)

    @Volatile
    private var active = false

    fun recordChoice(model: TempleModel, timeType: Int, funType: Int) {
        MmkvHelper.get().putString(KEY, gson.toJson(Choice(model, timeType, funType)))
    }

    fun getCurrentTemplate(): TempleModel = choice().template

    fun getTimeType(): Int = choice().timeType

    fun getFunType(): Int = choice().funType

    /** Whether the template result page is open. */
    fun setActive(active: Boolean) {
        this.active = active
    }

    private fun choice(): Choice {
        val stored = MmkvHelper.get().getString(KEY)
        if (stored.isNotEmpty()) return gson.fromJson(stored, Choice::class.java)
        val morning = TimeEnum.MORNING_CODE.code
        return Choice(TemplateSource.load(morning, -1)!![1], morning, FunTypeEnum.SKY_CODE.code)
    }
}
