/*
 * Switches the favorites and recents listing to grid mode when clicked. It updates the toggle
 * buttons, saves true under the grid preference key, sends the presentation-type-changed event and
 * records the grid click in analytics.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.view.View
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import radio.algerie.gratuite.R

class GridModeClickListener(private val fragment: FavoritesRecentsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.setupListingTypeButtons(true)
        PreferencesHelpers.setBooleanSetting(fragment.context, R.string.pref_key_best_list_is_grid, true)
        EventsHelper.sendEvent(fragment.context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        fragment.analyticsManager.clickedListingGrid()
    }

}
