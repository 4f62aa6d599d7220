package util

import android.content.Context
import android.graphics.Bitmap
import utils.BitmapHelper

/** The result page's names for BitmapHelper's saving. */
object ImageSaver {
    fun saveBitmap(bitmap: Bitmap, onSaved: (String) -> Unit, onFail: (String) -> Unit) =
        BitmapHelper.saveBitmap(bitmap, onSaved, onFail)

    fun saveToGallery(context: Context, path: String, onDone: (String) -> Unit) =
        BitmapHelper.saveToAlbum(context, path, onDone)
}
