/* Stand-in for the ad SDK's full-screen interstitial: shows and closes; see AdStandIn. */
package ad

import android.app.Activity

class InterstitialFullAdManager(private val activity: Activity, private val listener: AdListener) {

    interface AdListener {
        fun onAdError()
        fun onAdShow()
        fun onAdClose()
    }

    fun loadAndShow(userId: String, posId: String, scene: String) {
        AdStandIn.play("interstitial", "$posId/$scene", { listener.onAdShow() }, { listener.onAdClose() })
    }
}
