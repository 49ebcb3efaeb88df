/*
 * Robolectric tests for the stations tab: the region spinner, tapping and starring rows, the
 * list/grid choice, the search bar and reloading after a purchase. Expected rows come from
 * CountryContentRepository for a region id rather than a fixed list, so they follow the catalogue
 * data. A Robolectric system property that changes spinner selection is set before each test and
 * cleared after it. Catalogue.resource is changed only inside try/finally.
 */
package com.tordato.countryradios.screens.stations

import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.Catalogue
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class StationsTest {

    /**
     * The application context, used for strings and preferences without going through the
     * activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openStations; every call starts a new activity, so a test that calls it twice gets a
     * fresh screen.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Robolectric's spinner otherwise reports a selection twice: at once, then at layout as a device does. */
    @Before
    fun realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun clearSpinnerSelection() {
        // The property is JVM-wide, so it is cleared to keep it from reaching tests in other
        // classes.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun openStations(): StationsFragment {
        controller = AppHost.start()
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_stations
        AppHost.idle()
        return current()
    }

    /**
     * The cast throws if the stations screen is not the current destination.
     */
    private fun current() = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as StationsFragment

    /** What the screen shows below the search bar: the chosen region, then the rows or the message. */
    private fun shown(fragment: StationsFragment) = AppHost.visibleText(fragment.requireView()).drop(1)

    /**
     * getStations takes a region id. Here Alger is region 1 and Oran is region 2.
     */
    private fun names(regionId: Long) = CountryContentRepository().getStations(regionId).map { it.name }

    /**
     * Counts only region-click events, so the restored selection checked later must not add to the
     * count.
     */
    private fun regionClicks() = ShadowLog.getLogsForTag(AnalyticsManager2.TAG).count { it.msg == "clicked_region_list" }

    @Test
    fun regionSpinnerShowsTheChosenRegionsStationsAndIsRestored() {
        var fragment = openStations()
        val spinner = fragment.binding.regionSpinner
        // Each position's text is read through the adapter's getView, so no layout is needed.
        assertEquals(listOf("Alger", "Oran", "Constantine", "Tamanrasset"), (0 until spinner.count).map { (spinner.adapter.getView(it, null, spinner) as TextView).text.toString() })
        assertEquals(listOf("Alger") + names(1), shown(fragment))

        // Selecting position 1 (Oran) shows region 2's stations and logs exactly one region click.
        spinner.setSelection(1)
        AppHost.idle()
        assertEquals(listOf("Oran") + names(2), shown(fragment))
        assertEquals(1, regionClicks())

        // A new activity brings Oran back, and the count stays at 1. A selection made by restoring
        // the spinner is therefore not logged as a user click, which depends on the spinner
        // property set in @Before.
        fragment = openStations()
        assertEquals(listOf("Oran") + names(2), shown(fragment))
        assertEquals(1, regionClicks())

        fragment.binding.regionSpinner.setSelection(3)
        AppHost.idle()
        // Tamanrasset, position 3, has no stations, so only the empty message follows the region
        // name.
        assertEquals(listOf("Tamanrasset", app.getString(R.string.TRANS_GENERAL_LIST_EMPTY)), shown(fragment))
    }

    @Test
    fun tapPlaysAndHighlightsTheStationAndTheStarMakesItAFavourite() {
        // The preference is set before the screen opens, so the rows start as list rows that carry
        // a star.
        PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_best_list_is_grid, false)
        val recycler = openStations().binding.rvRadiosList
        // Destructuring takes the first two stations of region 1 and throws if it has fewer than
        // two.
        val (first, second) = CountryContentRepository().getStations(1)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppHost.idle()
        assertEquals(first.mediaID, controller.get().connection.mediaController.metadata.description.mediaId)
        // The now playing bar shows the name of the station just started.
        assertEquals(first.name, controller.get().findViewById<TextView>(R.id.now_playing_bar).text.toString())
        assertTrue(recycler.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)

        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.item_favorite).performClick()
        AppHost.idle()
        assertTrue(UserContentRepository().isFavorite(MediaServiceMediaId.fromMediaId(second.mediaID)!!))
        // The star is looked up again after the idle, so the assertion reads the row as it is
        // after the update.
        val star = recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.item_favorite)
        assertEquals(R.drawable.mytuner_vec_star_filled, shadowOf(star.drawable).createdFromResId)
    }

    @Test
    fun listAndGridButtonsSwitchTheRowsAndSaveTheChoice() {
        val binding = openStations().binding
        fun row() = binding.rvRadiosList.findViewHolderForAdapterPosition(0)!!.itemView

        binding.ibListingTypeList.performClick()
        AppHost.idle()
        // As in the podcasts test, the opposite default proves the value was written. In this
        // screen the button for the current mode is disabled after each switch.
        assertFalse(PreferencesHelpers.getBooleanSetting(app, R.string.pref_key_best_list_is_grid, true))
        assertNotNull(row().findViewById<ImageView>(R.id.item_favorite))
        assertFalse(binding.ibListingTypeList.isEnabled)

        binding.ibListingTypeGrid.performClick()
        AppHost.idle()
        assertTrue(PreferencesHelpers.getBooleanSetting(app, R.string.pref_key_best_list_is_grid, false))
        assertNull(row().findViewById<ImageView>(R.id.item_favorite))
        assertFalse(binding.ibListingTypeGrid.isEnabled)
        val events = ShadowLog.getLogsForTag(AnalyticsManager2.TAG).map { it.msg }
        assertTrue(events.containsAll(listOf("clicked_listing_list", "clicked_listing_grid")))
    }

    @Test
    fun searchBarOpensSearch() {
        openStations().binding.searchBar.rootView.performClick()
        AppHost.idle()
        assertEquals(R.id.searchFragment, Navigation.findNavController(controller.get(), R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun purchaseReloadsTheListAndAFailedLoadSaysSo() {
        val fragment = openStations()
        try {
            // The change to the catalogue stays inside try so that finally restores it even if the
            // assertion fails.
            Catalogue.resource = "missing.json"
            BillingModule.getInstance().reportAppPurchased()
            AppHost.idle()
            assertEquals(listOf("Alger", app.getString(R.string.TRANS_NETWORK_ERROR)), shown(fragment))
        } finally {
            Catalogue.resource = "catalogue.json"
        }
        // A second purchase reloads from the restored catalogue and brings back region 1's rows.
        BillingModule.getInstance().reportAppPurchased()
        AppHost.idle()
        assertEquals(listOf("Alger") + names(1), shown(fragment))
    }
}
