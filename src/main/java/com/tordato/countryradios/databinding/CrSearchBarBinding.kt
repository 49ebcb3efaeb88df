package com.tordato.countryradios.databinding

import android.view.View

/** View binding of cr_search_bar, the search placeholder bar that opens search (written by hand). */
class CrSearchBarBinding(val root: View) {
    val rootView: View
        get() = root
}
