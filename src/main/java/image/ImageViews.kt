/*
 * Extension functions that hand a URL or a file to Coil's load on an ImageView.
 */
package image

import android.widget.ImageView
import coil.load
import java.io.File

fun ImageView.loadUrl(url: String) {
    load(url)
}

fun ImageView.loadFile(file: File) {
    load(file)
}
