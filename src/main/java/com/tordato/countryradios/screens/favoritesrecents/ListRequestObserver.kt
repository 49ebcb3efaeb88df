/*
 * Renders one AppAsyncRequest of items into an adapter, a progress bar, an empty message and an
 * optional edit view.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import radio.algerie.gratuite.R

/** Shows a list's items, or says it is empty or failed; [editButton] only shows beside items. */
open class ListRequestObserver(
    private val adapter: HomeTabItemAdapter<UserSelectable>,
    private val emptyMessage: TextView,
    private val pbLoading: ProgressBar,
    private val editButton: View? = null
) : Observer<AppAsyncRequest<List<UserSelectable>>> {

    override fun onChanged(request: AppAsyncRequest<List<UserSelectable>>) {
        // Loading and Failed both give an empty list, so the adapter is cleared rather than
        // keeping stale rows.
        val items = (request as? AppAsyncRequest.Success)?.data.orEmpty()
        adapter.setItems(emptyMessage.context, items)
        pbLoading.visibility = if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
        editButton?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        emptyMessage.setText(if (request is AppAsyncRequest.Failed) R.string.TRANS_NETWORK_ERROR else R.string.TRANS_GENERAL_LIST_EMPTY)
        // Examples: Loading shows only the spinner; Failed shows the network error text; Success
        // with no items shows the empty-list text; Success with items shows neither.
        emptyMessage.visibility = if (items.isEmpty() && request !is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
    }
}
