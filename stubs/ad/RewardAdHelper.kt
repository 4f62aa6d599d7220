/* Stand-in for the ad SDK's reward video under the name the photo pages use: the same stand-in. */
package ad

import android.app.Activity

class RewardAdHelper(activity: Activity, isFakePage: Boolean, listener: AdListener) {
    private val manager = RewardVideoAdManager(activity, isFakePage, object : RewardVideoAdManager.AdListener {
        override fun onAdError() = listener.onAdError()
        override fun onAdShow() = listener.onAdShow()
        override fun onAdClose() = listener.onAdClose()
    })

    interface AdListener {
        fun onAdShow()
        fun onAdError()
        fun onAdClose()
    }

    fun showAd(userId: String, adId: String, adName: String, rewardAmount: Int) =
        manager.loadAndShow(userId, adId, adName, rewardAmount)

    fun destroy() = manager.destroy()
}
