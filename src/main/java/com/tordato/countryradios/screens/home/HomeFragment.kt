package com.tordato.countryradios.screens.home

/** The home tab of the bottom navigation: every tab of the home tabs repository. */
class HomeFragment : HomeAbstractFragment() {
    override val crashlyticsTabName = "home"
    override val filterUserEntityTabs = false
}
