/*
 * Stand-in for the app's server, which is not part of this project: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) doing the real work the app asks of it. Config values come
 * from config.json beside this file, users are registered by device id, phones are bound to known
 * users. The pay pages are a billing stand-in that always answers unpaid, and the image functions
 * are a stand-in that keeps the upload and answers with a URL it serves (no image work is done).
 */
package appserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class AppServer(private val port: Int = DEFAULT_PORT) {

    private class User(val userId: String, val deviceId: String) {
        @Volatile var member = false
        @Volatile var phoneToken: String? = null
    }

    private val gson = Gson()
    private val usersByDevice = ConcurrentHashMap<String, User>()
    private val nextUserId = AtomicInteger(10000)
    private val files: File = Files.createTempDirectory("appserver-files").toFile()
    private var server: HttpServer? = null
    private val base get() = "http://127.0.0.1:$port"

    private val config: JsonObject by lazy {
        val text = AppServer::class.java.getResourceAsStream("config.json")!!
            .use { it.readBytes().toString(Charsets.UTF_8) }
        JsonParser.parseString(text.replace("{server}", base)).asJsonObject
    }

    fun start(): AppServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/config/get") { ex -> handle(ex) { configValue(it) } }
        http.createContext("/user/create") { ex -> handle(ex) { createUser(it) } }
        http.createContext("/user/bindPhone") { ex -> handle(ex) { bindPhone(it) } }
        http.createContext("/image/") { ex -> handle(ex) { image(ex, it) } }
        http.createContext("/files/") { ex -> serveFile(ex) }
        http.createContext("/pay/") { ex -> payPage(ex) }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** For tests only: marks the user with this id as a member (or not). */
    fun setMember(userId: String, member: Boolean) {
        usersByDevice.values.first { it.userId == userId }.member = member
    }

    /** For tests only: replaces a config value; returns the one it replaced. */
    fun setConfig(key: String, value: JsonElement): JsonElement? = config.remove(key).also { config.add(key, value) }

    private fun configValue(body: ByteArray): Map<String, Any?> {
        val key = json(body)["key"]?.asString ?: return fail("no key")
        val value = config[key] ?: return fail("unknown config key: $key")
        val text = if (value.isJsonPrimitive) value.asString else value.toString()
        return ok(mapOf("key" to key, "profileValue" to text))
    }

    private fun createUser(body: ByteArray): Map<String, Any?> {
        val deviceId = json(body)["deviceId"]?.asString.orEmpty()
        if (deviceId.isEmpty()) return fail("no device id")
        val user = usersByDevice.computeIfAbsent(deviceId) { User("${nextUserId.getAndIncrement()}", it) }
        return ok(mapOf("userId" to user.userId, "isMember" to if (user.member) "1" else "0"))
    }

    private fun bindPhone(body: ByteArray): Map<String, Any?> {
        val req = json(body)
        val userId = req["userId"]?.asString
        val token = req["token"]?.asString.orEmpty()
        val user = usersByDevice.values.firstOrNull { it.userId == userId } ?: return fail("unknown user")
        if (token.isEmpty()) return fail("no sign-in token")
        user.phoneToken = token
        return ok(null)
    }

    private fun image(ex: HttpExchange, body: ByteArray): Map<String, Any?> {
        val function = ex.requestURI.path.removePrefix("/image/")
        if (function !in IMAGE_FUNCTIONS) return fail("unknown image function: $function")
        if (body.isEmpty()) return fail("no image uploaded")
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        if (function == "sky" && query["skyUrl"].isNullOrEmpty()) return fail("no sky chosen")
        val name = "$function-${System.nanoTime()}.jpg"
        File(files, name).writeBytes(body)
        return ok("$base/files/$name")
    }

    private fun serveFile(ex: HttpExchange) {
        val file = File(files, ex.requestURI.path.removePrefix("/files/").substringAfterLast('/'))
        if (file.isFile) respond(ex, 200, "image/jpeg", file.readBytes())
        else respond(ex, 404, "text/plain", "not found".toByteArray())
    }

    private fun payPage(ex: HttpExchange) {
        val page = "<html><body><h1>Membership</h1><p>Payment is not available here: unpaid.</p></body></html>"
        respond(ex, 200, "text/html; charset=utf-8", page.toByteArray())
    }

    private fun handle(ex: HttpExchange, work: (ByteArray) -> Map<String, Any?>) {
        val answer = try {
            work(ex.requestBody.use { it.readBytes() })
        } catch (e: RuntimeException) {
            fail("bad request: ${e.message}")
        }
        respond(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun respond(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun json(body: ByteArray): JsonObject =
        JsonParser.parseString(body.toString(Charsets.UTF_8)).asJsonObject

    private fun ok(data: Any?) = mapOf("succ" to true, "data" to data)

    private fun fail(msg: String) = mapOf("succ" to false, "msg" to msg)

    companion object {
        const val DEFAULT_PORT = 18080
        private val IMAGE_FUNCTIONS = setOf("sky", "faceVague", "extract")

        @Volatile private var shared: AppServer? = null

        /** One server for this process, started on first use (tests and the start command). */
        @JvmStatic
        @Synchronized
        fun startShared(): AppServer = shared ?: AppServer().start().also { shared = it }
    }
}
