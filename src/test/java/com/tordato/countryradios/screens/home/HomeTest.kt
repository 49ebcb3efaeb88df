/*
 * Holds helpers, used by other test files as well, that find the nav host's screen, the home tabs,
 * their pages, lists and rows. Then come Robolectric tests of the home screen: its four tabs and
 * their content, the tab kept across restarts and across leaving home and returning, and the error
 * shown when the catalogue cannot be read.
 */
package com.tordato.countryradios.screens.home

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.preference.Preferences
import com.appgeneration.ituner.repositories.Catalogue
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import radio.algerie.gratuite.R

/** The screen the nav host shows. */
fun MainActivity.screen() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
    .childFragmentManager.primaryNavigationFragment!!

/** Starts the app as a user would and returns its first screen, home. */
fun startHome() = AppHost.start().get().screen() as HomeAbstractFragment

/** Taps a home tab and returns its page. */
fun HomeAbstractFragment.openTab(position: Int): View {
    // Clicking the tab's view takes the same path as a user's tap, and idling lets the pager
    // create the page.
    binding.crHomeTabs.getTabAt(position)!!.view.performClick()
    AppHost.idle()
    // The pager tags each page's fragment with f followed by its position; !! fails if the page
    // has not been created.
    return childFragmentManager.findFragmentByTag("f$position")!!.requireView()
}

/**
 * Home tab pages and the reorder screen all keep their list under this id.
 */
fun View.list(): RecyclerView = findViewById(R.id.resultsShortList)

/**
 * Only laid-out rows have a view holder; asking for a row off screen fails on the !!.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

fun HomeAbstractFragment.tabTitles() = with(binding.crHomeTabs) { (0 until tabCount).map { getTabAt(it)!!.text.toString() } }

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeShowsItsTabsAndReopensOnTheChosenOne() {
        val home = startHome()
        assertEquals(listOf("My favourites", "Recents", "Top stations", "Podcasts à la une"), home.tabTitles())
        // Tab 2 is the one home opens on when no tab has been chosen before.
        assertEquals(2, home.binding.crHomeTabs.selectedTabPosition)
        assertEquals(listOf("Top stations", "Radio Algérie Chaîne 1", "Radio Jil FM", "Radio Oran"), AppHost.visibleText(home.openTab(2)))

        assertEquals(listOf("Podcasts à la une", "Radio Histoire", "Culture Maghreb"), AppHost.visibleText(home.openTab(3)))
        // A new start reopens tab 3, the last one tapped, so the choice survives a restart.
        assertEquals(3, startHome().binding.crHomeTabs.selectedTabPosition)
    }

    @Test
    fun chosenTabIsShownAfterLeavingHomeAndComingBack() {
        val home = startHome()
        home.openTab(3)
        val activity = home.requireActivity() as MainActivity
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Counts logged home-tab clicks, so the test can check later that restoring the tab logs
        // no click.
        val tabClicks = { ShadowLog.getLogsForTag(AnalyticsManager2.TAG).count { it.msg.startsWith("clicked_home_tab") } }
        val clicks = tabClicks()
        // Tries two ways back to home from podcasts: picking home's bottom item, and pressing
        // back.
        for (leave in listOf({ navigation.selectedItemId = R.id.tab_home }, { activity.onBackPressed() })) {
            navigation.selectedItemId = R.id.tab_podcasts
            AppHost.idle()
            leave()
            AppHost.idle()
            val shown = activity.screen() as HomeAbstractFragment
            assertEquals(3, shown.binding.crHomeTabs.selectedTabPosition)
            assertEquals("Podcasts à la une", AppHost.visibleText(shown.binding.crHomeViewPager).first())
        }
        // The choice is saved as a key naming the tab, not as its position.
        assertEquals("PODCASTS", Preferences.getStringSetting(R.string.pref_key_other_home_tab_key, null))
        // No click was logged, so reselecting the tab on return does not count as a user's tap.
        assertEquals(clicks, tabClicks())
    }

    @Test
    fun failedTabsLoadShowsTheNetworkError() {
        // With this resource the tabs' load fails, as the assertion shows. The finally block
        // restores it because the setting lives on Catalogue itself and would otherwise carry into
        // later tests.
        Catalogue.resource = "missing.json"
        try {
            val home = startHome()
            // The parent of the tabs container shows only the network error text.
            assertEquals(listOf(home.getString(R.string.TRANS_NETWORK_ERROR)), AppHost.visibleText(home.binding.crHomeTabsContainer.parent as View))
        } finally {
            Catalogue.resource = "catalogue.json"
        }
    }
}
