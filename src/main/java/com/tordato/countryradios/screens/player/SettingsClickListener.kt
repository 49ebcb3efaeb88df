/*
 * Opens the settings dialog activity from the player and passes the alarm-only preferences XML
 * resource as an extra.
 */
package com.tordato.countryradios.screens.player

import android.content.Intent
import android.view.View
import com.tordato.countryradios.screens.preferences.SettingsDialogActivity
import radio.algerie.gratuite.R

class SettingsClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(fragment.context, SettingsDialogActivity::class.java)
        // The key is a literal string, so the receiving activity has to read this exact name.
        intent.putExtra(
            "SettingsDialogActivity.EXTRA_PREFERENCES_RES",
            R.xml.preferences_alarm_only
        )
        fragment.startActivity(intent)
    }
}
