/*
 * Robolectric tests for the search screen. It is opened the way the home search bar opens it, and
 * a query is typed into its box. Results come in two child fragments, one for stations and one for
 * podcasts, each with a short list. The tests check playing and opening results, hiding the
 * keyboard, "Show more", the list/grid choice and a failed load. This class has no @After, so the
 * one test that changes Catalogue.resource restores it in finally.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.children
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.repositories.Catalogue
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.fragments.SearchResultsFullFragment
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.main.MainActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The !! throws if the nav host shows no destination.
     */
    private fun screen() = navHost().childFragmentManager.primaryNavigationFragment!!

    /** Opens search as the home search bar does, and types [query] in its box. */
    private fun search(query: String): SearchFragment {
        activity = AppHost.start().get()
        // viewModels() on the activity gives the view model scoped to that activity, so firing its
        // event stands in for a tap on the home search bar.
        activity.viewModels<MainActivityViewModel>().value.onSearchClicked.call()
        AppHost.idle()
        return (screen() as SearchFragment).also { type(it, query) }
    }

    private fun type(search: SearchFragment, text: String) {
        // The idle after setText lets the results update before a test reads them.
        search.requireView().findViewById<EditText>(R.id.et_search).setText(text)
        AppHost.idle()
    }

    /**
     * The section fragment placed in the given container; the !! throws if that container holds
     * none.
     */
    private fun section(search: SearchFragment, container: Int) = search.childFragmentManager.findFragmentById(container)!!.requireView()
    private fun View.list() = findViewById<RecyclerView>(R.id.results_short_list)
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * performClick's result is kept as the return value, and the app is idled after the click.
     */
    private fun RecyclerView.tap(position: Int) = row(position).performClick().also { AppHost.idle() }
    /**
     * A pair of the playing media id and the playback state; either part is null while the session
     * has no metadata or no state.
     */
    private fun playing() = activity.connection.mediaController.run { metadata?.description?.mediaId to playbackState?.state }
    private fun destination() = navHost().navController.currentDestination?.id

    @Test
    fun searchShowsBothKindsTapPlaysOrOpensAndTheSearchKeyHidesTheKeyboard() {
        val search = search("radio")
        val stations = section(search, R.id.cr_search_list_stations)
        val podcasts = section(search, R.id.cr_search_list_podcasts)
        assertEquals(listOf("Stations", "Show more"), AppHost.visibleText(stations).take(2))
        // The same query gives 12 stations in the full list in the next test, so this short list
        // holds 10 of them.
        assertEquals(10, stations.list().adapter!!.itemCount)
        assertEquals(listOf("Podcasts", "Radio Histoire"), AppHost.visibleText(podcasts))

        // The row at position 2 plays media id "radio:3" and is then marked as selected.
        stations.list().tap(2)
        assertEquals("radio:3" to PlaybackStateCompat.STATE_PLAYING, playing())
        assertTrue(stations.list().row(2).isSelected)

        val box = search.requireView().findViewById<EditText>(R.id.et_search)
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is shown first, so the check after the search action proves that the action
        // hid it.
        keyboard.showSoftInput(box, 0)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)

        // An empty query and a query that matches nothing both leave the section heading with "No
        // results".
        type(search, "")
        assertEquals(listOf("Stations", "No results"), AppHost.visibleText(stations))
        type(search, "zzz")
        assertEquals(listOf("Podcasts", "No results"), AppHost.visibleText(podcasts))

        // The query is typed again so the podcast row is back before it is tapped.
        type(search, "radio")
        podcasts.list().tap(0)
        assertEquals(R.id.podcastDetailFragment, destination())
        activity.onBackPressed()
        AppHost.idle()
        assertEquals("back returns to search, and stays", R.id.searchFragment, destination())
    }

    @Test
    fun showMoreListsAllOfThatKindWithTheListGridMenuAndTapPlays() {
        val stations = section(search("radio"), R.id.cr_search_list_stations)
        // A station is played first, so the full list can be checked for highlighting the item
        // that was already playing.
        stations.list().tap(0)
        stations.findViewById<View>(R.id.show_more_results).performClick()
        AppHost.idle()

        val full = screen() as SearchResultsFullFragment
        val list = full.binding.resultsFullList
        assertEquals("Stations", full.binding.toolbar.title)
        assertEquals(12, list.adapter!!.itemCount)
        assertTrue("the station playing before is highlighted", list.row(0).isSelected)

        // In this screen the list/grid choice is a toolbar menu action. It saves false to the same
        // preference the tab screens use.
        full.binding.toolbar.menu.performIdentifierAction(R.id.action_listing_type_list, 0)
        AppHost.idle()
        assertFalse(PreferencesHelpers.getBooleanSetting(activity, R.string.pref_key_best_list_is_grid, true))
        assertEquals("list rows, without a star that has no action", View.GONE, list.row(0).findViewById<View>(R.id.item_favorite).visibility)

        // Position 3 plays media id "radio:4".
        list.tap(3)
        assertEquals("radio:4" to PlaybackStateCompat.STATE_PLAYING, playing())
        assertTrue(list.row(3).isSelected)

        // The first ImageButton among the toolbar's children is taken as the up button, back to
        // search.
        full.binding.toolbar.children.first { it is ImageButton }.performClick()
        AppHost.idle()
        assertEquals(R.id.searchFragment, destination())
    }

    @Test
    fun listGridButtonsSwitchTheResultsSaveTheChoiceAndLogIt() {
        val search = search("radio")
        val listButton = search.requireView().findViewById<View>(R.id.ib_listing_type_list)
        listButton.performClick()
        AppHost.idle()

        // After the switch, the short list's rows are list rows that carry a star.
        assertTrue(section(search, R.id.cr_search_list_stations).list().row(0).findViewById<View>(R.id.item_favorite) != null)
        assertFalse(PreferencesHelpers.getBooleanSetting(activity, R.string.pref_key_best_list_is_grid, true))
        assertFalse(listButton.isEnabled)
        // The grid button is not only disabled: it is dimmed to an alpha of 0.25.
        assertEquals(.25f, search.requireView().findViewById<View>(R.id.ib_listing_type_grid).alpha)
        assertTrue("clicked_listing_list" in ShadowLog.getLogsForTag(AnalyticsManager2.TAG).map { it.msg })
    }

    @Test
    fun aFailedSearchSaysSo() {
        Catalogue.resource = "missing.json"
        try {
            val search = search("radio")
            assertEquals(listOf("Stations", "Could not load. Check your connection."), AppHost.visibleText(section(search, R.id.cr_search_list_stations)))
        } finally {
            Catalogue.resource = "catalogue.json"
        }
    }
}
