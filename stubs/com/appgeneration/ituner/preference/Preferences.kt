// Replacement for the platform's context-free preferences (com.appgeneration.ituner.preference):
// the same default SharedPreferences as PreferencesHelpers, reached through the application.
package com.appgeneration.ituner.preference

import com.appgeneration.ituner.MyApplication
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers

object Preferences {

    @JvmStatic
    fun getStringSetting(keyRes: Int, defaultValue: String?): String? {
        val app = MyApplication.getInstance()
        return PreferencesHelpers.preferences(app).getString(app.getString(keyRes), defaultValue)
    }

    @JvmStatic
    fun setStringSetting(keyRes: Int, value: String) {
        val app = MyApplication.getInstance()
        PreferencesHelpers.preferences(app).edit().putString(app.getString(keyRes), value).apply()
    }
}
