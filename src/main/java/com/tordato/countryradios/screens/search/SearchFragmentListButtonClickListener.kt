/*
 * Switches the search screen to list listing on a tap, in a fixed order: button state, then the
 * stored preference, then the broadcast event, then analytics.
 */
package com.tordato.countryradios.screens.search

import android.view.View
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import radio.algerie.gratuite.R

class SearchFragmentListButtonClickListener(private val fragment: SearchFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.setupListingTypeButtons(false)
        PreferencesHelpers.setBooleanSetting(fragment.context, R.string.pref_key_best_list_is_grid, false)
        // The event is sent after the preference is saved, so anything that reacts to it by
        // reading the setting sees list.
        EventsHelper.sendEvent(fragment.context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        fragment.analyticsManager.clickedListingList()
    }
}
