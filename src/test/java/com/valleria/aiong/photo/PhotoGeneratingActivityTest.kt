/*
 * Robolectric tests for PhotoGeneratingActivity. Each test opens the page with the intent that
 * start2 builds and a photo file, and lets the page upload to the local AppServer. It then checks
 * the next started activity, the toast, the progress views and the album insert. The server
 * function comes from TemplateSession, either set by choose or left at its default sky choice.
 */
package com.valleria.aiong.photo

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Looper
import android.provider.MediaStore
import android.widget.ProgressBar
import android.widget.TextView
import com.valleria.aiong.R
import com.valleria.aiong.activity.ActivityResult
import com.valleria.aiong.activity.ActivityResultFail
import com.valleria.aiong.activity.PhotoGeneratingActivity
import com.valleria.aiong.activity.TemplateResultActivity
import appserver.AppServer
import com.valleria.common.model.FunTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import session.TemplateSession
import source.TemplateSource

@RunWith(RobolectricTestRunner::class)
class PhotoGeneratingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        AppServer.startShared()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no bitmap from a missing file
    }

    /** Starts the page as start2 asked. */
    private fun open(path: String, enterType: Int, backLens: Boolean = false): PhotoGeneratingActivity {
        // start2 starts the page itself, and the intent it sent is used to build the activity so
        // its extras match.
        PhotoGeneratingActivity.start2(path, enterType, backLens)
        return Robolectric.buildActivity(PhotoGeneratingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Starts the page as start2 asked and runs it until it finishes. */
    private fun generate(path: String, enterType: Int, backLens: Boolean = false): PhotoGeneratingActivity =
        open(path, enterType, backLens).also { page -> runUntil { page.isFinishing } }

    private fun choose(funType: FunTypeEnum) =
        TemplateSession.recordChoice(TemplateSource.load(0, -1)!![2], 0, funType.code)

    @Test
    fun skyTurnsTheRotatedPhotoSavesItToTheAlbumAndOpensTheTemplateResult() {
        // A 40x20 photo tagged as rotated 90 degrees, which the page must turn before use.
        val original = photo(40, 20, ExifInterface.ORIENTATION_ROTATE_90)
        // No choice is recorded in this test, so TemplateSession's default sky function applies.
        val page = generate(original, 3)

        val next = shadowOf(app).nextStartedActivity
        assertEquals(TemplateResultActivity::class.java.name, next.component!!.className)
        val turned = next.getStringExtra("filePath")!!
        // The turned photo goes to a new file, not back to the original path.
        assertNotEquals(original, turned)
        // Turning 40x20 by 90 degrees gives a width of 20.
        assertEquals(20, BitmapFactory.decodeFile(turned).width)
        assertTrue(next.getStringExtra("urlResult")!!.startsWith("http://127.0.0.1:18080/files/sky-"))
        assertEquals(0, next.getIntExtra("timeType", -1))
        // single() requires exactly one MediaStore insert, so the result was copied to the album
        // once.
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        // Both the label and the bar reach 100 before the page finishes.
        assertTrue(page.findViewById<TextView>(R.id.tv_progress).text.endsWith("100%"))
        assertEquals(100, page.findViewById<ProgressBar>(R.id.progress_bar).progress)
    }

    @Test
    fun faceBlurAndCutOutOpenTheirResult() {
        // Pairs each function with the file prefix its upload name produces on the server.
        for ((funType, function) in listOf(FunTypeEnum.FACE_VAGUE_CODE to "faceVague", FunTypeEnum.EXTRACT_CODE to "extract")) {
            choose(funType)
            generate(photo(30, 30), 0)
            val next = shadowOf(app).nextStartedActivity
            assertEquals(ActivityResult::class.java.name, next.component!!.className)
            assertTrue(next.getStringExtra("url")!!.contains("/files/$function-"))
        }
    }

    @Test
    fun serverErrorShowsItsMessageAndOpensTheFailPage() {
        choose(FunTypeEnum.EXTRACT_CODE)
        // No file exists at this path, so the server rejects the upload with its own message.
        generate(app.cacheDir.path + "/gone.jpg", 0)
        // The toast is posted to the main looper, so the test idles before reading it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("no image uploaded", ShadowToast.getTextOfLatestToast())
        assertEquals(ActivityResultFail::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun backButtonClosesThePage() {
        val page = open(photo(30, 30), 0)
        // The title back view closes the page without waiting for a result.
        page.findViewById<TextView>(R.id.title_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun unusableBackLensPhotoEndsThePage() {
        // A missing file with backLens set ends the page.
        generate(app.cacheDir.path + "/gone.jpg", 1, backLens = true)
        // null means the page started no other screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
