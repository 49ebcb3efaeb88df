/*
 * Binds the stations screen: list/grid buttons, a search bar, a region spinner, the station list
 * and the loading and message views, all resolved in inflate and handed to the constructor.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import radio.algerie.gratuite.R

/** View binding of cr_fragment_stations (written by hand: no Gradle generates it here). */
class CrFragmentStationsBinding(
    val root: View,
    val ibListingTypeList: ImageButton,
    val ibListingTypeGrid: ImageButton,
    val searchBar: CrSearchBarBinding,
    val regionSpinner: Spinner,
    val rvRadiosList: RecyclerView,
    val pbLoading: ProgressBar,
    val tvMessage: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentStationsBinding {
            val root = inflater.inflate(R.layout.cr_fragment_stations, parent, attachToParent)
            // The search bar is an included layout and gets its own CrSearchBarBinding built from
            // the search_bar view; the other arguments are plain views in constructor order.
            return CrFragmentStationsBinding(
                root, root.findViewById(R.id.ib_listing_type_list), root.findViewById(R.id.ib_listing_type_grid),
                CrSearchBarBinding(root.findViewById(R.id.search_bar)), root.findViewById(R.id.region_spinner),
                root.findViewById(R.id.rv_radios_list), root.findViewById(R.id.pb_loading), root.findViewById(R.id.tv_message)
            )
        }
    }
}
