/* Stand-in for the ad mediation SDK: it only keeps the user segment it is given. */
package com.bytedance.msdk.api.v2

import android.util.Log

object GMMediationAdSdk {
    var segment: GMConfigUserInfoForSegment? = null
        private set

    fun setUserInfoForSegment(segment: GMConfigUserInfoForSegment) {
        this.segment = segment
        Log.i("GMMediationAdSdk", "segment channel=${segment.channel} user=${segment.userId}")
    }
}
