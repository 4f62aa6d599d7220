/*
 * Exercises RealMainActivity's home and mine tabs under Robolectric, with the shared local server
 * answering user, bind and config calls. Each test writes MMKV flags first, so launch() picks up
 * the VIP, bound-phone, strategy, audit or ad-limit state. launch() runs setup and then advances
 * the clock 500 ms, so work posted during start-up runs. Assertions pop started intents with
 * next() and compare class names and extras. Tests that wait on server answers poll with
 * waitUntil, because those answers arrive off the main thread.
 */
package com.valleria.app_real

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import appserver.AppServer
import com.blankj.utilcode.util.SizeUtils
import com.valleria.app_real.activity.PayWebViewActivity
import com.valleria.app_real.activity.RealAiPaintingActivity
import com.valleria.app_real.activity.RealCameraActivity
import com.valleria.app_real.activity.RealCommonWebActivity
import com.valleria.app_real.activity.RealMainActivity
import com.valleria.app_real.activity.RealTempleListActivity
import com.valleria.app_real.home.RealHomeFragment
import com.valleria.app_real.order.activity.RealBoughtOrderActivity
import com.valleria.common.activity.AboutActivity
import com.valleria.common.activity.PrivacyActivity
import com.valleria.common.api.ApiClient
import com.valleria.common.model.CreateUserReq
import com.valleria.common.model.UserInfoModel
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.waitUntil
import utils.MmkvHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RealMainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val kv get() = MmkvHelper.get()
    /**
     * Kept as a field so a test can pause and resume the activity; each launch() replaces it, so
     * view() and home() then refer to the newest activity.
     */
    private lateinit var controller: ActivityController<RealMainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        AppServer.startShared()
    }

    private fun launch(): RealMainActivity {
        controller = Robolectric.buildActivity(RealMainActivity::class.java).setup()
        idle(500)
        return activity
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; with 0, only
     * tasks already due run.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun view(id: Int): View = activity.findViewById(id)

    /**
     * Idles after the click so that work the click posts, such as started activities or dialogs,
     * happens before the assertions.
     */
    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * first throws if no RealHomeFragment is attached to the current activity.
     */
    private fun home() = activity.supportFragmentManager.fragments.first { it is RealHomeFragment } as RealHomeFragment

    /**
     * Popping the intent removes it, so each call returns the next queued start, or null once none
     * is left.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    private fun assertOpened(cls: Class<*>, check: (Intent) -> Unit = {}) {
        val intent = next()!!
        assertEquals(cls.name, intent.component!!.className)
        check(intent)
    }

    /**
     * Seeds the stored device id and user record. The bind tests differ only in whether this user
     * id is one the server has registered.
     */
    private fun storeUser(userId: String) {
        kv.putString("oaIdOrImei", "dev-b")
        kv.putObject("user_info", UserInfoModel(userId, "1"))
    }

    /**
     * The server keys users by device id, so this returns the same id each time it is called for
     * "dev-b" within one server run.
     */
    private fun registeredUserId() = runBlocking {
        ApiClient.createUser(CreateUserReq("016", "dev-b", "", "", "", "", null, "", "", ""))
    }.data!!.userId

    @Test
    fun vipOpensEachFeatureAtOnce() {
        kv.putBoolean("is_vip", true)
        kv.putBoolean("is_bind_phone", true)
        launch()
        // Pairs each home entry with the type extra its camera page must receive: 1 for the banner
        // and time camera, 2 for face swap, 5 for hairstyle, 4 for comic face.
        val cameraTypes = listOf(R.id.banner_entry to 1, R.id.time_camera_entry to 1,
            R.id.face_swap_entry to 2, R.id.hairstyle_entry to 5, R.id.comic_face_entry to 4)
        for ((id, type) in cameraTypes) {
            click(id)
            assertOpened(RealCameraActivity::class.java) { assertEquals(type, it.getIntExtra("type", 0)) }
        }
        click(R.id.background_entry)
        assertOpened(RealTempleListActivity::class.java)
        click(R.id.ai_painting_entry)
        assertOpened(RealAiPaintingActivity::class.java)
    }

    @Test
    fun nonVipSeesLoadingThenTheRewardAdThenTheFeature() {
        launch()
        click(R.id.face_swap_entry)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(next())
        idle(3_000)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertOpened(RealCameraActivity::class.java) { assertEquals(2, it.getIntExtra("type", 0)) }
    }

    @Test
    fun vipWithoutBoundPhoneSignsInAndBindsOnlyAKnownUser() {
        kv.putBoolean("is_vip", true)
        storeUser("no-such-user")
        launch()
        click(R.id.comic_face_entry)
        assertOpened(RealCameraActivity::class.java)
        waitUntil { home().viewModel.getBindPhoneResult().value != null }
        assertFalse(kv.getBoolean("is_bind_phone"))

        storeUser(registeredUserId())
        click(R.id.comic_face_entry)
        assertOpened(RealCameraActivity::class.java)
        waitUntil { kv.getBoolean("is_bind_phone") }
    }

    @Test
    fun orderBarOpensThePayPageAndHidesWhileScrollingOrAuditing() {
        // isStrategyA picks the URL the order bar opens: true gives pay/a, false gives pay/b, and
        // the entrance is tracked as "main".
        kv.putString("isPayUrlA", "http://pay/a")
        kv.putString("isPayUrlB", "http://pay/b")
        kv.putBoolean("isStrategyA", true)
        launch()
        click(R.id.order_entrance)
        assertOpened(PayWebViewActivity::class.java) { assertEquals("http://pay/a", it.getStringExtra("url")) }
        assertEquals("main", kv.getString("tracker_order_entrance"))
        kv.putBoolean("isStrategyA", false)
        click(R.id.order_entrance)
        assertOpened(PayWebViewActivity::class.java) { assertEquals("http://pay/b", it.getStringExtra("url")) }

        // Scrolling 300 px hides the bar at once, and it shows again within a second of idling;
        // relaunching with is_auditing set removes it entirely.
        view(R.id.scroll_view).scrollTo(0, 300)
        assertEquals(View.INVISIBLE, view(R.id.order_entrance).visibility)
        idle(1_000)
        assertEquals(View.VISIBLE, view(R.id.order_entrance).visibility)

        kv.putBoolean("is_auditing", true)
        launch()
        assertEquals(View.GONE, view(R.id.order_entrance).visibility)
    }

    @Test
    fun interstitialShowsOnlyWhenEligible() {
        launch()
        val count = { kv.getInt("home_ad_count", 0) }
        // Leaving for the mine tab and returning is the trigger the interstitial check runs on.
        val backHome = {
            click(R.id.tab_mine)
            click(R.id.tab_home)
        }
        // The count stays 0 until not_show_interstitial_flag is true, then one ad raises it to 1.
        // After the 3 s display it closes, and the next return adds nothing. Clearing
        // lastAdCloseTime lifts that wait, but a count already at 3 blocks another ad. An old
        // home_ad_day restarts the count, so one ad makes it 1. VIP shows none.
        backHome()
        assertEquals(0, count())
        kv.putBoolean("not_show_interstitial_flag", true)
        backHome()
        assertEquals(1, count())
        idle(3_000)
        backHome()
        assertEquals("within 5 s of the close", 1, count())
        home().lastAdCloseTime = 0
        kv.putInt("home_ad_count", 3)
        backHome()
        assertEquals("three shown today", 3, count())
        kv.putString("home_ad_day", "2000-01-01")
        backHome()
        assertEquals("a new day", 1, count())
        kv.putInt("home_ad_count", 0)
        kv.putBoolean("is_vip", true)
        backHome()
        assertEquals(0, count())
    }

    @Test
    fun videoTilesPlayTheRawClipsAndDropTheirThumbnailOnceRendering() {
        launch()
        val clips = listOf(R.id.video_banner to R.raw.home_banner, R.id.video_item_zero to R.raw.home_item_zero,
            R.id.video_item_one to R.raw.home_item_one, R.id.video_item_two to R.raw.home_item_two,
            R.id.video_item_three to R.raw.home_item_three, R.id.video_item_four to R.raw.home_item_four,
            R.id.video_item_five to R.raw.home_item_five)
        for ((id, raw) in clips) {
            // Each tile must point at its own raw resource by id, and that resource must contain
            // data.
            val uri = shadowOf(view(id) as VideoView).videoURIString
            assertEquals("android.resource://${app.packageName}/$raw", uri)
            assertTrue(app.resources.openRawResource(raw).use { it.available() } > 0)
        }
        // Registers a 1 000 ms clip with no preparation delay, so prepare() completes
        // synchronously.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), ShadowMediaPlayer.MediaInfo(1_000, 0))
        val player = MediaPlayer().apply { setDataSource("clip"); prepare() }
        // Calls the listener the activity set on the banner. The thumbnail stays visible when the
        // clip is prepared, and goes only once the player reports that rendering has started.
        shadowOf(view(R.id.video_banner) as VideoView).onPreparedListener.onPrepared(player)
        assertEquals(View.VISIBLE, view(R.id.iv_banner).visibility)
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(View.GONE, view(R.id.iv_banner).visibility)
    }

    private fun topMargin() = (view(R.id.content).layoutParams as ConstraintLayout.LayoutParams).topMargin

    @Test
    fun mineShowsTheVipCardOrBarByVipState() {
        launch()
        click(R.id.tab_mine)
        assertEquals(View.VISIBLE, view(R.id.iv_vip_card).visibility)
        assertEquals(View.GONE, view(R.id.ll_vip).visibility)
        assertEquals(SizeUtils.dp2px(8f), topMargin())
        kv.putBoolean("is_vip", true)
        controller.pause().resume()
        assertEquals(View.GONE, view(R.id.iv_vip_card).visibility)
        assertEquals(View.VISIBLE, view(R.id.ll_vip).visibility)

        launch()
        click(R.id.tab_mine)
        assertEquals(View.GONE, view(R.id.iv_vip_card).visibility)
        assertEquals(SizeUtils.dp2px(14f), topMargin())
    }

    @Test
    fun mineRowsOpenTheirPages() {
        kv.putString("isPayUrlB", "http://pay/b")
        launch()
        // The refund row's URL comes from config loaded after launch, so the test waits until
        // refund_url is stored before tapping.
        waitUntil { kv.getString("refund_url").isNotEmpty() }
        click(R.id.tab_mine)
        click(R.id.iv_vip_card)
        assertOpened(PayWebViewActivity::class.java) { assertEquals("http://pay/b", it.getStringExtra("url")) }
        assertEquals("mine", kv.getString("tracker_order_entrance"))
        // Each text row opens PrivacyActivity with its own type: policy 1, service terms 0,
        // contact 2.
        for ((id, type) in listOf(R.id.tv_real_policy to 1, R.id.tv_real_service_terms to 0, R.id.tv_real_contact_us to 2)) {
            click(id)
            assertOpened(PrivacyActivity::class.java) { assertEquals(type, it.getIntExtra("type", -1)) }
        }
        click(R.id.tv_real_order)
        assertOpened(RealBoughtOrderActivity::class.java)
        click(R.id.tv_real_refund)
        // The expected URL is the config value with the server's base address put in place of its
        // placeholder.
        assertOpened(RealCommonWebActivity::class.java) { assertEquals("http://127.0.0.1:18080/pay/refund", it.getStringExtra("url")) }
        click(R.id.tv_real_about)
        assertOpened(AboutActivity::class.java)
    }

    @Test
    fun mineVipWithoutBoundPhoneSignsInAndBindsBeforeTheRow() {
        kv.putBoolean("is_vip", true)
        storeUser(registeredUserId())
        launch()
        click(R.id.tab_mine)
        // Tapping without idling starts nothing, because sign-in and binding come first. After
        // idle, AboutActivity opens, and the bound flag is set once the server answers.
        view(R.id.tv_real_about).performClick()
        assertNull(next())
        idle()
        assertOpened(AboutActivity::class.java)
        waitUntil { kv.getBoolean("is_bind_phone") }
    }
}
