/*
 * Bottom navigation listener that logs an analytics event for the tapped tab and then lets the
 * navigation component switch to the matching destination.
 */
package com.tordato.countryradios.screens.main

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import radio.algerie.gratuite.R

class BottomNavListener(private val activity: MainActivity, private val controller: NavController) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Item ids not listed here log nothing but still reach the navigation call below.
        when (item.itemId) {
            R.id.tab_podcasts -> activity.analytics.clickedPodcasts()
            R.id.tab_favorites -> activity.analytics.clickedFavorites()
            R.id.tab_stations -> activity.analytics.clickedStations()
            R.id.tab_nationals -> activity.analytics.clickedNationals()
            R.id.tab_regions -> activity.analytics.clickedRegionals()
            R.id.tab_home -> activity.analytics.clickedHome()
            R.id.tab_preferences -> activity.analytics.clickedSettings()
            else -> {}
        }
        // Navigation runs for every item, logged or not, and its result tells the bottom bar
        // whether to mark the item as selected.
        return NavigationUI.onNavDestinationSelected(item, controller)
    }
}
