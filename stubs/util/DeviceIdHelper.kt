/*
 * Stand-in for the device-identifier (OAID) SDK, which can't be had here: it finds no id and says
 * so with null, so the caller falls back to the Android id.
 */
package util

import android.app.Activity

class DeviceIdHelper(private val callback: (String?) -> Unit, private val activity: Activity) {
    fun fetch() = callback(null)
}
