/*
 * Robolectric tests that drive SplashActivity against a shared local AppServer. Each test stores
 * flags such as agreePrivacy and isGenuine and sets a device id in Settings.Secure before
 * launching. It then reads the results back from the key-value store, the privacy dialog, the
 * progress views and the next started activity. Most tests wait for registration to write
 * user_info and the pay URLs. runToNextScreen then runs five seconds of main-looper time so the
 * routing finishes and the splash closes.
 */
package com.valleria.aiong.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import appserver.AppServer
import com.valleria.app_real.activity.PayWebViewActivity
import com.valleria.app_real.activity.RealMainActivity
import com.google.gson.JsonPrimitive
import com.valleria.common.model.UserInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.failOnCrash
import testsupport.waitUntil
import utils.MmkvHelper
import viewmodel.MainViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on each use; every call wraps the same kv_store preferences file.
     */
    private val kv get() = MmkvHelper.get()
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        server = AppServer.startShared()
    }

    /**
     * Sets ANDROID_ID, which the splash stores as oaIdOrImei, as the assertions below check.
     */
    private fun deviceId(id: String) =
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    /**
     * setup drives the activity through create, start and resume before returning it.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun privacyDialog(activity: SplashActivity): AlertDialog {
        // The dialog fragment's transaction runs on the looper, so the dialog exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if no fragment has the tag SplashDialog.
        val fragment = activity.supportFragmentManager.findFragmentByTag("SplashDialog") as DialogFragment
        return fragment.dialog as AlertDialog
    }

    /** Runs the splash past registration, the ad and the routing; returns the next screen's intent. */
    private fun runToNextScreen(activity: SplashActivity, registered: () -> Boolean): Intent {
        // Waits for the caller's registration check and for the isPayUrlB config value to be
        // stored.
        waitUntil { registered() && kv.getString("isPayUrlB").isNotEmpty() }
        // Five seconds of looper time lets the progress and any delayed routing complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(activity.isFinishing)
        // nextStartedActivity removes and returns the oldest intent that has not been read yet.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstLaunchAsksForPrivacyAndAgreeingStartsTheDeviceIdFlow() {
        deviceId("device-7")
        val activity = launch()
        // Before the user agrees, no device id has been stored.
        assertEquals("", kv.getString("oaIdOrImei"))
        privacyDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(kv.getBoolean("agreePrivacy"))
        assertEquals("device-7", kv.getString("oaIdOrImei"))
        // isStrategyA stays false for device-7, while device-8 in laterLaunchSkipsTheDialog yields
        // true.
        assertFalse(kv.getBoolean("isStrategyA"))
    }

    @Test
    fun refusingPrivacyClosesTheSplash() {
        val activity = launch()
        privacyDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Refusing stores nothing, so agreePrivacy reads as its default, false.
        assertFalse(kv.getBoolean("agreePrivacy"))
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        kv.putBoolean("agreePrivacy", true)
        deviceId("device-8")
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idle()
        // When agreePrivacy is already stored, no dialog fragment is added.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SplashDialog"))
        assertEquals("device-8", kv.getString("oaIdOrImei"))
        assertTrue(kv.getBoolean("isStrategyA"))
    }

    @Test
    fun registrationStoresPayUrlsAndTheCreatedUserWhileProgressAdvances() {
        kv.putBoolean("agreePrivacy", true)
        deviceId("device-reg")
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val waiting = activity.binding.progressBar.progress
        // After 600 ms the bar is partway: strictly between 0 and 100.
        assertTrue(waiting in 1..99)
        // The label ends with the same percentage the bar shows.
        assertTrue(activity.binding.tvProgress.text.endsWith("$waiting%"))
        waitUntil { kv.getString("user_info").isNotEmpty() && kv.getString("isPayUrlA").isNotEmpty() }
        assertTrue(kv.getString("isPayUrlA").endsWith("/pay/a"))
        assertTrue(kv.getString("isPayUrlB").endsWith("/pay/b"))
        val user = kv.getObject("user_info", UserInfoModel::class.java)
        assertTrue(user.userId.isNotEmpty())
        // A newly created user is not a member.
        assertFalse(kv.getBoolean("is_vip"))
        // One more second brings both the bar and the label to 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(100, activity.binding.progressBar.progress)
        assertTrue(activity.binding.tvProgress.text.endsWith("100%"))
    }

    @Test
    fun nonGenuineInstallOpensMainActivity() {
        kv.putBoolean("agreePrivacy", true)
        deviceId("device-main")
        // Without isGenuine, routing goes to MainActivity.
        val next = runToNextScreen(launch()) { kv.getString("user_info").isNotEmpty() }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun genuineMemberOpensRealMainAfterTheServerMadeItAMember() {
        kv.putBoolean("agreePrivacy", true)
        // isGenuine switches routing to the member branch or the pay branch.
        kv.putBoolean("isGenuine", true)
        deviceId("device-member")
        // The first launch registers the device, so its userId exists on the server.
        runToNextScreen(launch()) { kv.getString("user_info").isNotEmpty() }
        assertFalse(kv.getBoolean("is_vip"))
        // Makes the user a member on the server; the next launch must read that into is_vip.
        server.setMember(kv.getObject("user_info", UserInfoModel::class.java).userId, true)
        // This run waits on is_vip, since user_info was already stored by the first launch.
        val next = runToNextScreen(launch()) { kv.getBoolean("is_vip") }
        assertEquals(RealMainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun genuineNewUserOpensThePayPageOfItsStrategy() {
        kv.putBoolean("agreePrivacy", true)
        kv.putBoolean("isGenuine", true)
        // Each device id is expected to select its own pay page: device-a4 leads to /pay/a and
        // device-b5 to /pay/b.
        for ((id, page) in listOf("device-a4" to "/pay/a", "device-b5" to "/pay/b")) {
            deviceId(id)
            // Putting null removes user_info, so each launch registers again and waitUntil sees it
            // written anew.
            kv.putString("user_info", null)
            val intent = runToNextScreen(launch()) { kv.getString("user_info").isNotEmpty() }
            assertEquals(PayWebViewActivity::class.java.name, intent.component!!.className)
            assertTrue(intent.getStringExtra(PayWebViewActivity.EXTRA_URL)!!.endsWith(page))
            // The splash records itself as the order entrance.
            assertEquals("splash", kv.getString("tracker_order_entrance"))
        }
    }

    @Test
    fun payConfigWithoutAValueLeavesThePayUrlsUnsetAndTheSplashStillRoutes() = failOnCrash {
        kv.putBoolean("agreePrivacy", true)
        deviceId("device-no-pay")
        // Serves pay_url with an empty string; setConfig returns the previous value, which the
        // finally block restores for other tests.
        val saved = server.setConfig("pay_url", JsonPrimitive(""))
        try {
            val activity = launch()
            val config = ViewModelProvider(activity)[MainViewModel::class.java].configData()
            // A non-null config means the request succeeded, since MainViewModel publishes only
            // successful configs.
            waitUntil { config.value != null && kv.getString("user_info").isNotEmpty() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // An empty pay value writes nothing, so isPayUrlA reads as its empty default.
            assertEquals("", kv.getString("isPayUrlA"))
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            server.setConfig("pay_url", saved!!)
        }
    }

    @Test
    fun storedAttributionWithoutInfoStillRegistersTheDevice() {
        kv.putBoolean("agreePrivacy", true)
        // Stored attribution whose info is null; registration must still go ahead.
        kv.putString("attribution", """{"code":500,"info":null}""")
        deviceId("device-attribution-failed")
        launch()
        // The test passes once user_info appears.
        waitUntil { kv.getString("user_info").isNotEmpty() }
    }
}
