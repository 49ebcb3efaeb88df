/*
 * Cancel handler for the battery dialog: records the dialog as shown in the same two places as the
 * accept handler, but opens no settings and only logs the cancellation.
 */
package com.tordato.countryradios.screens.main

import android.content.DialogInterface
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import radio.algerie.gratuite.R

class BatteryDialogCancelListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Declining still counts as displayed.
        activity.batteryDialogDisplayed = true
        PreferencesHelpers.setBooleanSetting(
            activity,
            R.string.pref_key_battery_dialog_displayed,
            true
        )
        activity.analytics.canceledBatteryPopup()
    }
}
