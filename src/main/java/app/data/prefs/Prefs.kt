/*
 * Exposes the app's private "ig-downloader" preferences and reads boolean flags that default to
 * true when unset.
 */
package app.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.prirorel.videodownloader.BaseApplication

object Prefs {
    @JvmField
    val prefs: SharedPreferences = BaseApplication.mContext.getSharedPreferences("ig-downloader", Context.MODE_PRIVATE)

    fun getFlag(key: String): Boolean {
        return prefs.getBoolean(key, true)
    }
}
