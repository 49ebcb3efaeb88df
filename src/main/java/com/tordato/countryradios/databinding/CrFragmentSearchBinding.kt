/*
 * Binds the search screen layout; its views are resolved in inflate and passed into the
 * constructor, so a binding can also be built from views found some other way.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import radio.algerie.gratuite.R

/** View binding of cr_fragment_search (written by hand: no Gradle generates it here). */
class CrFragmentSearchBinding(
    val root: View,
    val etSearch: EditText,
    val ibBack: ImageButton,
    val ibListingTypeList: ImageButton,
    val ibListingTypeGrid: ImageButton,
    val pbLoading: ProgressBar
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentSearchBinding {
            val root = inflater.inflate(R.layout.cr_fragment_search, parent, attachToParent)
            // The arguments are positional and must follow the constructor's order: search field,
            // back button, list button, grid button, progress bar.
            return CrFragmentSearchBinding(
                root, root.findViewById(R.id.et_search), root.findViewById(R.id.ib_back),
                root.findViewById(R.id.ib_listing_type_list), root.findViewById(R.id.ib_listing_type_grid), root.findViewById(R.id.pb_loading)
            )
        }
    }
}
