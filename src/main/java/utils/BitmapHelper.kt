package utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.valleria.aiong.R
import com.valleria.common.CommonApplication
import java.io.File
import java.io.FileOutputStream

/** Loads photos, saves bitmaps to the app's cache, copies a saved photo to the album. */
object BitmapHelper {

    /** Decodes the photo at path; with fitScreen it is sampled down while both sides stay above the screen's. */
    fun loadBitmap(context: Context, path: String, fitScreen: Boolean): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        if (fitScreen) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val screen = context.resources.displayMetrics
            while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels &&
                options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels
            ) {
                options.inSampleSize *= 2
            }
            options.inJustDecodeBounds = false
        }
        return BitmapFactory.decodeFile(path, options)
    }

    /** Writes bitmap to a new JPEG file; onSaved (the path) or onFail (a message) runs before this returns. */
    fun saveBitmap(bitmap: Bitmap, onSaved: (String) -> Unit, onFail: (String) -> Unit) {
        val context = CommonApplication.getContext()
        val path = try {
            val dir = File(context.cacheDir, "photos").apply { mkdirs() }
            val file = File.createTempFile("photo_", ".jpg", dir)
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            if (written) file.path else null
        } catch (e: Exception) {
            null
        }
        if (path != null) onSaved(path) else onFail(context.getString(R.string.photo_save_failed))
    }

    /** Copies the JPEG at path into the shared Pictures album; onDone gets the message to show. */
    fun saveToAlbum(context: Context, path: String, onDone: (String) -> Unit) {
        val source = File(path)
        val saved = source.isFile && try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, source.name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri != null && resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } } != null
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                val target = source.copyTo(File(dir, source.name), overwrite = true)
                MediaScannerConnection.scanFile(context, arrayOf(target.path), arrayOf("image/jpeg"), null)
                true
            }
        } catch (e: Exception) {
            false
        }
        onDone(context.getString(if (saved) R.string.photo_saved_to_album else R.string.photo_save_failed))
    }
}
