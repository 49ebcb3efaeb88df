// Replacement for the platform's preference helpers (not served by any registry): settings kept
// in the app's default SharedPreferences, keyed by a string resource.
package com.appgeneration.mytuner.dataprovider.helpers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.appgeneration.ituner.MyApplication

object PreferencesHelpers {

    internal fun preferences(context: Context?): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context ?: MyApplication.getInstance())

    private fun key(context: Context?, keyRes: Int) = (context ?: MyApplication.getInstance()).getString(keyRes)

    @JvmStatic
    fun getBooleanSetting(context: Context?, keyRes: Int, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(key(context, keyRes), defaultValue)

    @JvmStatic
    fun setBooleanSetting(context: Context?, keyRes: Int, value: Boolean) =
        preferences(context).edit().putBoolean(key(context, keyRes), value).apply()

    @JvmStatic
    fun getLongSetting(context: Context?, keyRes: Int, defaultValue: Long): Long =
        preferences(context).getLong(key(context, keyRes), defaultValue)

    @JvmStatic
    fun setLongSetting(context: Context?, keyRes: Int, value: Long) =
        preferences(context).edit().putLong(key(context, keyRes), value).apply()
}
