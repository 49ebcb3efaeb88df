package com.tordato.countryradios.screens.preferences

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat

/** Shows, as a dialog, the preferences XML whose id comes in EXTRA_PREFERENCES_RES. */
class SettingsDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = PreferencesFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        }
    }

    class PreferencesFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(requireArguments().getInt(EXTRA_PREFERENCES_RES), rootKey)
        }
    }

    companion object {
        const val EXTRA_PREFERENCES_RES = "SettingsDialogActivity.EXTRA_PREFERENCES_RES"
    }
}
