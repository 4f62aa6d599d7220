package com.valleria.aiong.photo

import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Looper
import com.valleria.common.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.waitUntil
import java.io.File
import java.time.Duration

/** A w x h JPEG in the cache, with an EXIF orientation when one is given. */
fun photo(w: Int, h: Int, orientation: Int = 0): String {
    val file = File.createTempFile("shot", ".jpg", RuntimeEnvironment.getApplication().cacheDir)
    file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    if (orientation != 0) ExifInterface(file.path).run {
        setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation")
        saveAttributes()
    }
    return file.path
}

/** A URL the server serves for the photo at path. */
fun served(path: String): String = runBlocking { ApiClient.uploadImage("extract", File(path)) }.data!!

/** Runs the main looper and its clock (ad display, countdown) until cond holds. */
fun runUntil(cond: () -> Boolean) = waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    cond()
}
