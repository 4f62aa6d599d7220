/* Stand-in for the ad SDK's reward video: shows and closes; see AdStandIn. */
package ad

import android.app.Activity

class RewardVideoAdManager(
    private val activity: Activity,
    private val isFakePage: Boolean,
    private val listener: AdListener
) {
    private var pending: Any? = null

    interface AdListener {
        fun onAdError()
        fun onAdShow()
        fun onAdClose()
    }

    fun loadAndShow(userId: String, posId: String, scene: String, rewardAmount: Int) {
        pending = AdStandIn.play("reward video", "$posId/$scene", { listener.onAdShow() }, { listener.onAdClose() })
    }

    fun destroy() = AdStandIn.cancel(pending)
}
