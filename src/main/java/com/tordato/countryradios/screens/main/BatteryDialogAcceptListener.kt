/*
 * Accept handler for the battery dialog: records the dialog as shown, opens the battery settings
 * screen and logs the acceptance.
 */
package com.tordato.countryradios.screens.main

import android.content.DialogInterface
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import radio.algerie.gratuite.R

class BatteryDialogAcceptListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.batteryDialogDisplayed = true
        // The saved preference outlives this activity instance, unlike the field set just above.
        PreferencesHelpers.setBooleanSetting(
            activity,
            R.string.pref_key_battery_dialog_displayed,
            true
        )
        activity.battery.showBatterySettings(activity)
        activity.analytics.acceptedBatteryPopup()
    }
}
