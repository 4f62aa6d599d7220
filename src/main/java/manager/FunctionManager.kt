package manager

import com.valleria.aiong.model.TempleModel
import session.TemplateSession

/** The current function, sky and time: TemplateSession's state under the names the generating page uses. */
object FunctionManager {
    fun getFunType(): Int = TemplateSession.getFunType()

    fun getCurrentSky(): TempleModel = TemplateSession.getCurrentTemplate()

    fun getTimeType(): Int = TemplateSession.getTimeType()
}
