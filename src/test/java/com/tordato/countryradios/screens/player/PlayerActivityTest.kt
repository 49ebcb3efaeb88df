/*
 * Robolectric test of the player. Playing a station shows its name in the now-playing bar, and
 * tapping the bar starts PlayerActivity for it. The player's star, settings and close buttons are
 * then checked in turn. Favourites are read back from UserContentRepository, so the test checks
 * what the star stores as well as what it draws.
 */
package com.tordato.countryradios.screens.player

import android.content.pm.ActivityInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.preferences.SettingsDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /**
     * The resource the star's drawable was made from, which tells the empty star from the filled
     * one.
     */
    private fun starIcon(activity: PlayerActivity) =
        shadowOf(activity.findViewById<ImageButton>(R.id.ib_sp_station_favs).drawable).createdFromResId

    @Test
    fun nowPlayingBarOpensThePlayerWhoseStarSettingsAndCloseWork() {
        val main = AppHost.start().get()
        // The third station of region 1, read straight from the repository.
        val station = CountryContentRepository().getStations(1)[2]
        // Plays the station through the activity's view model, as a tap on a list item does; the
        // source label is null here, whereas the stations screen passes STATIONS.
        main.viewModels<MainActivityViewModel>().value.userClickedItem(station, null)
        AppHost.idle()
        val bar = main.findViewById<TextView>(R.id.now_playing_bar)
        assertEquals(station.name, bar.text.toString())

        bar.performClick()
        // The player is built from the intent the bar started, so it gets the same extras a real
        // start would.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppHost.idle()
        assertEquals(station.name, player.findViewById<TextView>(R.id.tv_sp_station_name).text.toString())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
        assertEquals(R.drawable.mytuner_vec_star, starIcon(player))

        player.findViewById<ImageButton>(R.id.ib_sp_station_favs).performClick()
        // The icon changes right after the click; the stored favourites are checked only after
        // idling.
        assertEquals(R.drawable.mytuner_vec_star_filled, starIcon(player))
        AppHost.idle()
        assertEquals(listOf(station), UserContentRepository().getFavorites())
        player.findViewById<ImageButton>(R.id.ib_sp_station_favs).performClick()
        AppHost.idle()
        assertEquals(R.drawable.mytuner_vec_star, starIcon(player))
        // A second click removes the station, leaving no favourites.
        assertEquals(emptyList<Any>(), UserContentRepository().getFavorites())

        // The settings button is a TextView in this layout; it opens SettingsDialogActivity with
        // only the alarm preferences.
        player.findViewById<TextView>(R.id.ib_sp_settings).performClick()
        val settingsIntent = shadowOf(player).nextStartedActivity
        assertEquals(R.xml.preferences_alarm_only, settingsIntent.getIntExtra("SettingsDialogActivity.EXTRA_PREFERENCES_RES", 0))
        val settings = Robolectric.buildActivity(SettingsDialogActivity::class.java, settingsIntent).setup().get()
        val preferences = settings.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        val alarm = preferences.findPreference<SwitchPreferenceCompat>(settings.getString(R.string.pref_key_alarm_enabled))!!
        alarm.performClick()
        // Clicking the switch stores true under the alarm key in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(settings.getString(R.string.pref_key_alarm_enabled), false))

        player.findViewById<TextView>(R.id.ib_sp_close).performClick()
        assertTrue(player.isFinishing)
        // Closing finishes the player with activity_out as its exit animation.
        assertEquals(R.anim.activity_out, shadowOf(player).pendingTransitionExitAnimationResourceId)
    }
}
