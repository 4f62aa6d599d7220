/*
 * Sends each request as a POST to api_base_url plus a path, on the IO dispatcher, and parses the
 * reply as a BaseResponse of the requested data type. getConfig, createUser and bindPhone
 * serialise their request to JSON with Gson; uploadImage sends the file's raw bytes and puts its
 * params in the query. An IOException comes back as a BaseResponse with succ false instead of
 * being thrown.
 */
package com.valleria.common.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valleria.common.CommonApplication
import com.valleria.common.R
import com.valleria.common.api.base.BaseResponse
import com.valleria.common.model.BindPhoneReq
import com.valleria.common.model.ConfigModel
import com.valleria.common.model.ConfigModelReq
import com.valleria.common.model.CreateUserReq
import com.valleria.common.model.UserInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The app server's client; its address is the string resource api_base_url. */
object ApiClient {
    private val gson = Gson()

    suspend fun getConfig(req: ConfigModelReq): BaseResponse<ConfigModel> =
        post("config/get", gson.toJson(req).toByteArray(), ConfigModel::class.java)

    suspend fun createUser(req: CreateUserReq): BaseResponse<UserInfoModel> =
        post("user/create", gson.toJson(req).toByteArray(), UserInfoModel::class.java)

    suspend fun bindPhone(req: BindPhoneReq): BaseResponse<Any> =
        post("user/bindPhone", gson.toJson(req).toByteArray(), Any::class.java)

    /** Uploads an image file for one image function; the answer's data is the result's URL. */
    suspend fun uploadImage(function: String, file: File, params: Map<String, String> = emptyMap()):
        BaseResponse<String> {
        // Values are URL-encoded, so style mapped to a b gives style=a+b.
        val query = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        // A path that is not a regular file sends an empty body.
        val bytes = withContext(Dispatchers.IO) { if (file.isFile) file.readBytes() else ByteArray(0) }
        // With no params there is no question mark: function sky gives image/sky.
        return post("image/$function" + if (query.isEmpty()) "" else "?$query", bytes, String::class.java)
    }

    private suspend fun <T> post(path: String, body: ByteArray, dataClass: Class<T>): BaseResponse<T> =
        withContext(Dispatchers.IO) {
            // Parameterising BaseResponse with dataClass lets Gson build data as that type, for
            // example ConfigModel, instead of a generic map.
            val type = TypeToken.getParameterized(BaseResponse::class.java, dataClass).type
            try {
                val base = CommonApplication.getContext().getString(R.string.api_base_url)
                val conn = URL(base + path).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 10_000
                conn.readTimeout = 30_000
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body) }
                // Codes of 400 and above carry their body on errorStream, which can be null; in
                // that case the body reads as empty text.
                val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
                val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
                // Gson returns null for empty text, so an empty reply becomes a failure whose msg
                // is the status code, for example HTTP 500.
                gson.fromJson<BaseResponse<T>>(text, type)
                    ?: BaseResponse(false, null, "HTTP ${conn.responseCode}")
            } catch (e: IOException) {
                BaseResponse(false, null, e.message ?: e.toString())
            }
        }
}
