package app.common2

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, in one SharedPreferences file. Java calls these as statics, Kotlin as
 * AppPrefs.x. Note the value-first argument order of the save functions.
 */
object AppPrefs {
    const val FILE_NAME = "app_prefs"
    private const val SHARE_ID_KEY = "share_id"

    private val prefs: SharedPreferences
        get() = AppContext.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getSharedBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun getSharedBooleanDefaultTrue(key: String): Boolean = prefs.getBoolean(key, true)

    @JvmStatic
    fun getSharedString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun saveBoolean(value: Boolean, key: String) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun saveString(value: String?, key: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun remove(key: String) = prefs.edit().remove(key).apply()

    /** The inviter's id read from the clipboard at start; sent once with the next login. */
    @JvmStatic
    val shareId: String?
        get() = getSharedString(SHARE_ID_KEY)

    @JvmStatic
    fun saveShareId(id: String) = saveString(id, SHARE_ID_KEY)

    @JvmStatic
    fun clearShareId() = remove(SHARE_ID_KEY)
}
