/*
 * Robolectric tests of MainActivity. They cover the battery-optimisation dialog on a first start:
 * each of its two buttons, the analytics event that button logs, and that the dialog does not
 * return. They also cover the bottom navigation, which moves the nav controller to each tab's
 * destination and logs a click event. Analytics events are read back from the log under
 * AnalyticsManager2's tag.
 */
package com.tordato.countryradios.screens.main

import android.content.DialogInterface
import android.provider.Settings
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun analyticsEvents() = ShadowLog.getLogsForTag(AnalyticsManager2.TAG).map { it.msg }

    /** A first start whose battery dialog gets [button]: it closes, and a new start shows it no more. */
    private fun answerBatteryDialog(button: Int, check: (MainActivity) -> Unit) {
        // With showBatteryDialog true, the displayed flag is left unset, so this first start shows
        // the dialog.
        val activity = AppHost.start(showBatteryDialog = true).get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(button).performClick()
        AppHost.idle()

        assertFalse(dialog.isShowing)
        assertTrue(activity.batteryDialogDisplayed)
        check(activity)
        // Forgets the first dialog, so that null below proves the second start showed none;
        // otherwise getLatestDialog would still return it.
        ShadowDialog.reset()
        // The flag saved by the answer keeps the dialog away, even though this start asks for it.
        AppHost.start(showBatteryDialog = true)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun batteryDialogAcceptOpensSettingsAndDoesNotComeBack() = answerBatteryDialog(DialogInterface.BUTTON_POSITIVE) {
        // The positive button starts the system screen for battery-optimisation settings.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(it).nextStartedActivity.action)
        assertTrue("accepted_battery_popup" in analyticsEvents())
    }

    @Test
    fun batteryDialogCancelClosesItAndDoesNotComeBack() = answerBatteryDialog(DialogInterface.BUTTON_NEGATIVE) {
        // Cancel starts no activity.
        assertNull(shadowOf(it).nextStartedActivity)
        assertTrue("canceled_battery_popup" in analyticsEvents())
    }

    @Test
    fun bottomNavigationOpensEachTabAndLogsIt() {
        val activity = AppHost.start().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val navController = androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment)
        // mapOf keeps this order, so home is opened last, after the other tabs have moved away
        // from it.
        val tabs = mapOf(
            R.id.tab_stations to "clicked_stations",
            R.id.tab_podcasts to "clicked_podcasts",
            R.id.tab_favorites to "clicked_favorites",
            R.id.tab_home to "clicked_home"
        )
        for ((tab, event) in tabs) {
            navigation.selectedItemId = tab
            AppHost.idle()
            // Each menu item id is also the id of its nav destination.
            assertEquals(tab, navController.currentDestination?.id)
            assertTrue(event in analyticsEvents())
        }
    }
}
