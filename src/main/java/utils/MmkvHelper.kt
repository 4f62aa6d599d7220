package utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valleria.common.CommonApplication

/**
 * The app's one key-value store, shared by every screen: SharedPreferences, objects as Gson JSON.
 */
class MmkvHelper private constructor(private val prefs: SharedPreferences) {

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** The stored string, or "" when there is none. */
    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    fun getStringOrDefault(key: String, def: String): String = prefs.getString(key, null) ?: def

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun getBooleanOrDefault(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun putObject(key: String, value: Any?) = putString(key, value?.let { gson.toJson(it) })

    /** The object stored under key, or null (typed as T, so a Kotlin caller's read throws). */
    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(key: String, clazz: Class<T>): T =
        prefs.getString(key, null)?.let { gson.fromJson(it, clazz) } as T

    fun put(key: String, value: Any?) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is String? -> putString(key, value)
            else -> putObject(key, value)
        }
    }

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun get(): MmkvHelper = MmkvHelper(
            CommonApplication.getContext().getSharedPreferences("kv_store", Context.MODE_PRIVATE)
        )
    }
}
