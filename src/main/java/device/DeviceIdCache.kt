package device

import android.content.Context
import utils.MmkvHelper

/** Keeps the device id where every screen reads it (oaIdOrImei). */
object DeviceIdCache {
    fun save(context: Context, id: String) {
        MmkvHelper.get().putString("oaIdOrImei", id)
    }
}
