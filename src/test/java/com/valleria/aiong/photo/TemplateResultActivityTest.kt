/*
 * Drives TemplateResultActivity under Robolectric against the shared local server, checking its
 * template list, preview switching, result caching, saving and the back button. Setup makes a
 * 20x20 original and a 40x30 result, so the preview bitmap's width tells which image is shown. The
 * page is built from the intent that the static start() posted, so it reads the same extras a real
 * launch would. Helpers read which adapter items are marked, and tap rows by forcing a layout so
 * that a view holder exists.
 */
package com.valleria.aiong.photo

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.TempleAdapter
import appserver.AppServer
import com.valleria.aiong.R
import com.valleria.aiong.activity.MainActivity
import com.valleria.aiong.activity.PhotoGeneratingActivity
import com.valleria.aiong.activity.TemplateResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import session.TemplateSession
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class TemplateResultActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: TemplateResultActivity
    private lateinit var original: String
    private lateinit var result: String

    @Before
    fun open() {
        AppServer.startShared()
        original = photo(20, 20)
        // Uploads the 40x30 photo and keeps the URL the server serves it from; the page receives
        // it as the already generated morning result.
        result = served(photo(40, 30))
        TemplateResultActivity.start(original, result, 0)
        // nextStartedActivity pops the intent that start() queued, so the page receives the
        // original path, result URL and time type 0 as extras.
        page = Robolectric.buildActivity(TemplateResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private val adapter get() = page.findViewById<RecyclerView>(R.id.recycler_view).adapter as TempleAdapter

    /**
     * Returns the positions whose item has show set; the tests expect exactly one such position at
     * a time.
     */
    private fun marked() = (0 until adapter.itemCount).filter { adapter.getItem(it).show }

    private fun tap(position: Int) {
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The list has no real window, so scrolling, measuring and laying it out in fixed 2000x200
        // bounds makes it bind the row; without this, findViewHolderForAdapterPosition returns
        // null and the !! throws.
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 2000, 200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The preview's width once it has loaded: 40 for the result, 20 for the original photo. */
    private fun previewWidth(width: Int) = runUntil {
        ((page.findViewById<ImageView>(R.id.iv_filter_content).drawable as? BitmapDrawable)?.bitmap?.width) == width
    }

    @Test
    fun listsSwitchesCachesRefusesSavingTheOriginalAndGoesBack() {
        previewWidth(40)
        assertEquals("朝霞", adapter.getItem(1).name)
        assertEquals(listOf(1), marked()) // a fresh session holds the first morning sky

        // Night has no cached result, so the preview falls back to the 20-wide original, and
        // saving it must be refused; idle runs the posted toast.
        page.findViewById<android.view.View>(R.id.tv_night).performClick()
        assertEquals("星空", adapter.getItem(1).name)
        previewWidth(20)
        page.findViewById<android.view.View>(R.id.title_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("原图暂无修改", ShadowToast.getTextOfLatestToast())

        page.findViewById<android.view.View>(R.id.tv_morning).performClick()
        // Morning's result is cached, so the 40-wide preview returns without a generating page. A
        // second tap on the marked row starts nothing and leaves the mark in place.
        tap(1) // its result was cached on opening
        previewWidth(40)
        assertEquals(listOf(1), marked())
        tap(1)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf(1), marked())

        page.findViewById<android.view.View>(R.id.title_back).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun uncachedTemplateRegeneratesAndTheResultIsSavedToTheGallery() {
        // Position 2 has no result yet, so the tap records template 2 in the session and asks
        // PhotoGeneratingActivity for one.
        tap(2)
        assertEquals(2, TemplateSession.getCurrentTemplate().index)
        val request = shadowOf(page).nextStartedActivityForResult
        val generating = Robolectric.buildActivity(PhotoGeneratingActivity::class.java, request.intent).setup().get()
        // runUntil advances the looper clock through the ad and the countdown until the generating
        // page finishes itself.
        runUntil { generating.isFinishing }
        val answer = shadowOf(generating)
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        assertEquals(original, answer.resultIntent.getStringExtra("filePath"))
        val url = answer.resultIntent.getStringExtra("urlResult")!!
        assertEquals(0, answer.resultIntent.getIntExtra("timeType", -1))

        // Handing the result back marks position 2 and caches the URL under time type 0 and
        // template 2. The server stores uploads unchanged, so the new preview is 20 wide.
        shadowOf(page).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
        assertEquals(listOf(2), marked())
        assertEquals(url, page.getTemplateUrl(0, 2))

        previewWidth(20)
        val album = ByteArrayOutputStream()
        // the stand-in resolver numbers its inserts from 1
        shadowOf(page.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album)
        page.findViewById<android.view.View>(R.id.title_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(album.size() > 0)
    }
}
