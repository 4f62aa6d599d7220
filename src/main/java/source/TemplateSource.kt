package source

import com.google.gson.JsonParser
import com.valleria.aiong.model.TempleModel
import com.valleria.common.CommonApplication

/** The sky templates shipped with the app in assets/templates.json, one list per time code. */
object TemplateSource {

    /** The templates of timeType (null when the file has none), the one at selectedIndex marked show. */
    fun load(timeType: Int, selectedIndex: Int): ArrayList<TempleModel>? {
        val text = CommonApplication.getContext().assets.open("templates.json").use { it.readBytes().toString(Charsets.UTF_8) }
        val items = JsonParser.parseString(text).asJsonObject.getAsJsonArray(timeType.toString()) ?: return null
        val list = ArrayList<TempleModel>()
        items.forEachIndexed { index, item ->
            val entry = item.asJsonObject
            list.add(TempleModel(index, entry["name"].asString, entry["httpUrl"].asString, index == selectedIndex))
        }
        return list
    }
}
