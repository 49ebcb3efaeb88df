/*
 * Robolectric tests of the favourites and recents lists. Playing stations from the top-stations
 * tab fills recents, newest first. Starring fills favourites, and a favourite's removal can be
 * undone. A long press opens a drag-to-reorder screen. The favourites tab switches between grid
 * and list. Each test starts a fresh MainActivity through AppHost, clicks views, and then idles
 * the main looper so that posted work is done before it asserts.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.host.AppHost
import com.tordato.countryradios.screens.home.HomeAbstractFragment
import com.tordato.countryradios.screens.home.list
import com.tordato.countryradios.screens.home.openTab
import com.tordato.countryradios.screens.home.row
import com.tordato.countryradios.screens.home.screen
import com.tordato.countryradios.screens.home.startHome
import com.tordato.countryradios.screens.home.tabTitles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import radio.algerie.gratuite.R

@RunWith(RobolectricTestRunner::class)
class FavoritesRecentsTest {

    /**
     * Taps the row, or its star when star is true, then idles. The row must already be laid out,
     * or row's !! fails.
     */
    private fun RecyclerView.tap(position: Int, star: Boolean = false) {
        row(position).let { if (star) it.findViewById<View>(R.id.item_favorite) else it }.performClick()
        AppHost.idle()
    }

    @Test
    fun recentsShowWhatPlayedNewestFirst() {
        val home = startHome()
        // Before anything has played, the recents tab shows only its title and the empty-list
        // text.
        assertEquals(listOf("Recently played", "Nothing to show here"), AppHost.visibleText(home.openTab(1)))
        val top = home.openTab(2).list()
        // Playing index 0 and then index 1 puts the second station first in recents, and its row
        // is the selected one.
        top.tap(0)
        top.tap(1)

        val recents = home.openTab(1).list()
        assertEquals(listOf("Radio Jil FM", "Radio Algérie Chaîne 1"), AppHost.visibleText(recents))
        assertTrue(recents.row(0).isSelected)
        assertFalse(recents.row(1).isSelected)
    }

    @Test
    fun favouritesUndoTheirRemovalAndKeepTheirNewOrder() {
        val activity = AppHost.start().get()
        val home = activity.screen() as HomeAbstractFragment
        home.binding.ibListingTypeList.performClick()
        val top = home.openTab(2).list()
        // Stars rows 0 and 2; favourites then list them in that order.
        top.tap(0, star = true)
        top.tap(2, star = true)
        var favorites = home.openTab(0).list()
        assertEquals(listOf("Radio Algérie Chaîne 1", "Radio Oran"), AppHost.visibleText(favorites))

        // Unstarring row 0 removes it at once. The snackbar's action restores it, but at the end
        // of the list, as the next assertion shows.
        favorites.tap(0, star = true)
        assertEquals(listOf("Radio Oran"), AppHost.visibleText(favorites))
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        AppHost.idle()
        assertEquals(listOf("Radio Oran", "Radio Algérie Chaîne 1"), AppHost.visibleText(favorites))

        // The long click opens the reorder screen as the nav host's screen, which is why
        // activity.screen() finds its list below.
        favorites.row(0).performLongClick()
        AppHost.idle()
        val reorder = activity.screen().requireView().list()
        val first = reorder.findViewHolderForAdapterPosition(0)!!
        // For a row of height h starting at 0, y is 2h, the bottom edge of the second row, so the
        // first row is dragged past the second.
        val y = first.itemView.bottom * 2f
        fun touch(action: Int, y: Float) = reorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        // startDrag needs a gesture under way on the list; this down event at y 5, inside the
        // first row, starts one.
        touch(MotionEvent.ACTION_DOWN, 5f)
        (reorder.getItemDecorationAt(0) as ItemTouchHelper).startDrag(first)
        // The first move makes the list take the gesture from the row; the second drags the row.
        listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach { touch(it, y) }
        // Leaving the reorder screen must keep the new order, or the favourites tab below would
        // show the old one.
        activity.onBackPressed()
        AppHost.idle()

        favorites = home.openTab(0).list()
        assertEquals(listOf("Radio Algérie Chaîne 1", "Radio Oran"), AppHost.visibleText(favorites))
        // Playing the second favourite marks its row as selected.
        favorites.tap(1)
        assertTrue(favorites.row(1).isSelected)
    }

    @Test
    fun favouritesTabShowsFavouritesAndRecentsAndSwitchesListAndGrid() {
        val activity = AppHost.start().get()
        // The favourites item of the bottom navigation shows FavoritesRecentsFragment; its pager
        // tags the pages f0, f1 and so on.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_favorites
        AppHost.idle()
        val screen = activity.screen() as FavoritesRecentsFragment
        assertEquals(listOf("My favourites", "Recents"), screen.tabTitles())
        val favorites = screen.childFragmentManager.findFragmentByTag("f0") as FavoritesFragment
        val list = screen.binding.ibListingTypeList
        // An alpha of 0.25 marks the inactive listing button, so grid is the mode in force at
        // first.
        assertEquals(0.25f, list.alpha)
        assertTrue(favorites.adapter.isGridModeEnabled)

        list.performClick()
        AppHost.idle()
        assertEquals(listOf(1f, 0.25f), listOf(list.alpha, screen.binding.ibListingTypeGrid.alpha))
        // The active button is also disabled, so tapping it again fires no click.
        assertFalse(list.isEnabled)
        assertFalse(favorites.adapter.isGridModeEnabled)
    }
}
