/* Stand-in for the analytics SDK's feature events: each event is only logged. */
package track

import android.util.Log

object EventTracker {
    private fun log(vararg parts: String) = Log.i("EventTracker", parts.joinToString(" / "))

    @JvmStatic fun onTimeCameraEvent(name: String) = log("time camera", name)

    @JvmStatic fun onAiFaceSwapEvent(name: String) = log("face swap", name)

    @JvmStatic fun onBackgroundChangeEvent(name: String, step: String) = log("background", name, step)

    @JvmStatic fun onComicFaceEvent(name: String) = log("comic face", name)

    @JvmStatic fun onHairstyleEvent(name: String) = log("hairstyle", name)

    @JvmStatic fun onAiPaintingEvent(name: String) = log("AI painting", name)
}
