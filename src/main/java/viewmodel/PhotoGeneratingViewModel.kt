/*
 * Each of the three public calls uploads the file at path under a server function name. The
 * response is then split into a result stream and an error stream.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleria.common.api.ApiClient
import kotlinx.coroutines.launch
import java.io.File

/** Uploads a photo to the server's image functions: a result URL or an error message comes back. */
class PhotoGeneratingViewModel : ViewModel() {
    /**
     * Receives only non-empty URLs from successful responses.
     */
    private val result = MutableLiveData<String>()
    /**
     * Receives the server's message, or a fixed fallback text when the message is null.
     */
    private val error = MutableLiveData<String>()

    fun resultData(): LiveData<String> = result

    fun errorData(): LiveData<String> = error

    fun generateSky(path: String, skyUrl: String) = upload("sky", path, mapOf("skyUrl" to skyUrl))

    fun faceVague(path: String) = upload("faceVague", path)

    fun extractImage(path: String) = upload("extract", path)

    /**
     * params defaults to none, and generateSky is the only caller that adds one (skyUrl).
     */
    private fun upload(function: String, path: String, params: Map<String, String> = emptyMap()) {
        viewModelScope.launch {
            val response = ApiClient.uploadImage(function, File(path), params)
            val url = response.data
            // A success with null or empty data counts as a failure, so result never receives an
            // empty URL.
            if (response.succ && !url.isNullOrEmpty()) result.value = url
            else error.value = response.msg ?: "图片生成失败"
        }
    }
}
