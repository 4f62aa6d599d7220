package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.media.FaceDetector

/** Finds a face with android.media.FaceDetector and crops the square around it. */
object FaceHelper {

    fun hasFace(path: String): Boolean = BitmapFactory.decodeFile(path)?.let { findFace(it) } != null

    fun cropFaceFromPath(path: String): Bitmap? = BitmapFactory.decodeFile(path)?.let { cropFaceFromBitmap(it) }

    /** The square four eye distances wide centred between the eyes, or null when no face is found. */
    fun cropFaceFromBitmap(bitmap: Bitmap): Bitmap? {
        val face = findFace(bitmap) ?: return null
        val mid = PointF().also { face.getMidPoint(it) }
        val half = (face.eyesDistance() * 2).toInt().coerceAtLeast(1)
        val left = (mid.x.toInt() - half).coerceIn(0, bitmap.width - 1)
        val top = (mid.y.toInt() - half).coerceIn(0, bitmap.height - 1)
        val right = (mid.x.toInt() + half).coerceIn(left + 1, bitmap.width)
        val bottom = (mid.y.toInt() + half).coerceIn(top + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }

    private fun findFace(bitmap: Bitmap): FaceDetector.Face? {
        // The detector takes RGB_565 bitmaps of even width only.
        val width = bitmap.width and 1.inv()
        if (width < 2 || bitmap.height < 1) return null
        val rgb = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height).copy(Bitmap.Config.RGB_565, false) ?: return null
        val faces = arrayOfNulls<FaceDetector.Face>(1)
        return if (FaceDetector(width, bitmap.height, 1).findFaces(rgb, faces) > 0) faces[0] else null
    }
}
