/*
 * Robolectric tests that drive the podcasts tab of a real MainActivity started through AppHost.
 * They open the tab from the bottom navigation and tap rows, toolbar items and the list/grid
 * buttons, then check the visible text, drawables, saved preferences, favourites, the media
 * session and the analytics log. Catalogue.resource is static state shared by all tests: a test
 * points it at another JSON file to get an empty or failing load, and @After puts the default
 * back. BillingModule.reportAppPurchased() is how a test makes an open screen reload. After each
 * UI action a helper calls AppHost.idle() before anything is read.
 */
package com.tordato.countryradios.screens.podcasts

import android.view.View
import android.widget.ImageButton
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.Catalogue
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    /**
     * Set only by openPodcasts, so every test must call that first; each call starts a new
     * activity.
     */
    private lateinit var activity: MainActivity

    @After
    fun resetCatalogue() {
        // Catalogue.resource is static and outlives the test. anEmptyListSaysSo... ends on
        // "missing.json", so without this reset every later test would load nothing.
        Catalogue.resource = "catalogue.json"
    }

    /**
     * Selects the tab, then idles so navigation finishes before the primary fragment is read. The
     * cast throws ClassCastException if another screen is on top.
     */
    private fun openPodcasts(): PodcastsFragment {
        activity = AppHost.start().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_podcasts
        AppHost.idle()
        return screen() as PodcastsFragment
    }

    /**
     * The destination currently shown inside the nav host; it is read again after each navigation
     * to get the new screen.
     */
    private fun screen(): Fragment? = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun tap(recycler: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // throws for a position off screen or past the end. The idle that follows lets the
        // navigation or playback started by the click finish.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHost.idle()
    }

    /**
     * requireView throws if the fragment's view is already gone.
     */
    private fun text(fragment: Fragment) = AppHost.visibleText(fragment.requireView())

    @Test
    fun theCountryPodcastsOpenOnTapAndTheDetailShowsEpisodesStarsPlaysAndGoesBack() {
        val podcasts = openPodcasts()
        val shown = text(podcasts)
        // The default catalogue lists these three podcasts here, and the last name must not appear
        // in this list.
        assertTrue(shown.containsAll(listOf("Radio Histoire", "Culture Maghreb", "Sport Express")))
        assertFalse("Casablanca Talk" in shown)

        // Row 0 is "Radio Histoire", so the detail opens with that name as the toolbar title, then
        // shows its description and episodes.
        tap(podcasts.binding.rvPodcasts, 0)
        val detail = screen() as PodcastDetailFragment
        val toolbar = detail.binding.toolbar
        assertEquals("Radio Histoire", toolbar.title)
        assertTrue(text(detail).containsAll(listOf(
            "Les grandes dates de l'histoire, racontées chaque semaine.", "Histoire 1 : Les origines", "Histoire 2 : Les royaumes")))

        assertEquals(R.drawable.ic_item_placeholder, shadowOf(detail.binding.ivPodcastIcon.background).createdFromResId)
        val star = toolbar.menu.findItem(R.id.action_favorite)
        // Each press toggles the favourite, starting from not favourite. The first pass expects
        // true and the filled star, the second expects false and the outline star. Podcast id 1 is
        // the one just opened.
        for (favorite in listOf(true, false)) {
            toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
            AppHost.idle()
            assertEquals(favorite, UserContentRepository().isFavorite(MediaServiceMediaId("podcast", 1)))
            val icon = if (favorite) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite
            assertEquals(icon, shadowOf(star.icon).createdFromResId)
        }

        // Tapping episode row 1 plays media id "episode:102" and marks that row as selected.
        tap(detail.binding.rvEpisodes, 1)
        assertEquals("episode:102", activity.connection.mediaController.metadata.description.mediaId)
        assertTrue(detail.binding.rvEpisodes.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)

        // The first ImageButton among the toolbar's children is taken as the up button; it leads
        // back to the list.
        toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        AppHost.idle()
        assertTrue("Radio Histoire" in text(screen() as PodcastsFragment))
    }

    @Test
    fun listAndGridButtonsSwitchTheRowsSaveTheChoiceAndTheStarWorks() {
        val podcasts = openPodcasts()
        val binding = podcasts.binding
        // Only list rows carry item_favorite. In grid mode the lookup gives null.
        fun rowStar(): View? = binding.rvPodcasts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.item_favorite)
        assertNull(rowStar())
        // The grid button is disabled while grid is the current mode, which is where the screen
        // starts.
        assertFalse(binding.ibListingTypeGrid.isEnabled)

        binding.ibListingTypeList.performClick()
        AppHost.idle()
        // With true as the default, a false result proves that false was written. The check at the
        // grid step mirrors this with false as the default.
        assertFalse(PreferencesHelpers.getBooleanSetting(activity, R.string.pref_key_best_list_is_grid, true))
        assertFalse(binding.ibListingTypeList.isEnabled)
        rowStar()!!.performClick()
        assertTrue(UserContentRepository().isFavorite(MediaServiceMediaId("podcast", 1)))

        binding.ibListingTypeGrid.performClick()
        AppHost.idle()
        assertTrue(PreferencesHelpers.getBooleanSetting(activity, R.string.pref_key_best_list_is_grid, false))
        assertNull(rowStar())
        val events = ShadowLog.getLogsForTag(AnalyticsManager2.TAG).map { it.msg }
        assertTrue(events.containsAll(listOf("clicked_listing_list", "clicked_listing_grid")))
    }

    @Test
    fun anEmptyListSaysSoAndAFailedReloadAfterAPurchaseSaysSo() {
        Catalogue.resource = "catalogue_no_podcasts.json"
        val podcasts = openPodcasts()
        // drop(1) skips the first visible text, so only the message is left.
        assertEquals(listOf(activity.getString(R.string.TRANS_GENERAL_LIST_EMPTY)), text(podcasts).drop(1))

        Catalogue.resource = "missing.json"
        // The purchase reloads the list from "missing.json", the load fails, and the screen shows
        // the network error in place of the empty message.
        BillingModule.getInstance().reportAppPurchased()
        AppHost.idle()
        assertEquals(listOf(activity.getString(R.string.TRANS_NETWORK_ERROR)), text(podcasts).drop(1))
    }

    @Test
    fun aDetailWithoutAPodcastOrWithAFailedOrEmptyLoadSaysSoAndAPurchaseReloadsIt() {
        val podcasts = openPodcasts()
        // A detail fragment made with no arguments, added straight to the content view outside
        // navigation. It hides the header and shows the empty message. It is removed at once so it
        // does not cover the screens checked next.
        val noPodcast = PodcastDetailFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, noPodcast).commitNow()
        AppHost.idle()
        assertEquals(View.GONE, noPodcast.binding.headerLayout.visibility)
        assertTrue(activity.getString(R.string.TRANS_GENERAL_LIST_EMPTY) in text(noPodcast))
        activity.supportFragmentManager.beginTransaction().remove(noPodcast).commitNow()

        Catalogue.resource = "missing.json"
        // Row 2 is opened while the catalogue is missing, so the detail's first load fails.
        tap(podcasts.binding.rvPodcasts, 2)
        val detail = screen() as PodcastDetailFragment
        assertTrue(activity.getString(R.string.TRANS_NETWORK_ERROR) in text(detail))

        Catalogue.resource = "catalogue_no_podcasts.json"
        // Each purchase reloads the same open detail. The first reload gives the empty message,
        // and the second, from the full catalogue, gives episodes and hides tvMessage.
        BillingModule.getInstance().reportAppPurchased()
        AppHost.idle()
        assertTrue(activity.getString(R.string.TRANS_GENERAL_LIST_EMPTY) in text(detail))

        Catalogue.resource = "catalogue.json"
        BillingModule.getInstance().reportAppPurchased()
        AppHost.idle()
        assertTrue("Sport 1 : La saison" in text(detail))
        assertNotNull(detail.binding.rvEpisodes.findViewHolderForAdapterPosition(0))
        assertEquals(View.GONE, detail.binding.tvMessage.visibility)
    }
}
