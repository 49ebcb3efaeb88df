/*
 * Turns one AppAsyncRequest of stations into three views: the progress bar, the list's items, and
 * a message line. Each call sets all three, so no state from an earlier request stays on screen.
 */
package com.tordato.countryradios.screens.stations

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.appgeneration.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import radio.algerie.gratuite.R

/**
 * Renders the stations request: a progress bar while loading, the list, and a message when the
 * region has no station or the load failed.
 */
class StationsObserver(private val fragment: StationsFragment, private val context: Context) :
    Observer<AppAsyncRequest<List<Radio>>> {
    override fun onChanged(request: AppAsyncRequest<List<Radio>>) {
        val binding = fragment.binding
        binding.pbLoading.visibility = if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
        // Only a success carries data. Loading and failure pass an empty list, so the previous
        // region's stations disappear while the next region loads.
        val stations = (request as? AppAsyncRequest.Success)?.data.orEmpty()
        fragment.stationsAdapter?.setItems(context, stations)
        // A string resource id, or null when nothing needs saying. For example, a Success with
        // zero stations gives the empty-list text, and Loading gives none.
        val message = when {
            request is AppAsyncRequest.Failed -> R.string.TRANS_NETWORK_ERROR
            request is AppAsyncRequest.Success && stations.isEmpty() -> R.string.TRANS_GENERAL_LIST_EMPTY
            else -> null
        }
        // With no message, the view is only hidden and keeps its old text.
        message?.let { binding.tvMessage.setText(it) }
        binding.tvMessage.visibility = if (message == null) View.GONE else View.VISIBLE
    }
}
