/*
 * Maps each state of a podcast-detail request onto the fragment's views: a spinner while loading,
 * the description and episode list on success, and an error text on failure. The binding and
 * episodes adapter are read through the fragment on every change.
 */
package com.tordato.countryradios.screens.podcasts

import android.view.View

import androidx.lifecycle.Observer

import com.tordato.countryradios.base.viewmodel.AppAsyncRequest

import radio.algerie.gratuite.R

class PodcastDetailObserver(val fragment: PodcastDetailFragment) : Observer<AppAsyncRequest<PodcastDetailData>> {
    override fun onChanged(request: AppAsyncRequest<PodcastDetailData>) {
        val context = fragment.requireContext()
        when (request) {
            is AppAsyncRequest.Loading -> {
                fragment.binding.pbLoading.visibility = View.VISIBLE
                fragment.binding.tvMessage.visibility = View.GONE
            }
            is AppAsyncRequest.Success -> {
                fragment.binding.tvPodcastDescription.text = request.data.description
                fragment.episodesAdapter?.setItems(context, request.data.episodes)
                fragment.binding.pbLoading.visibility = View.GONE
                with(fragment.binding.tvMessage) {
                    // The empty-list text is set on every success but shown only for an empty
                    // episode list; zero episodes shows it, three hide it.
                    setText(R.string.TRANS_GENERAL_LIST_EMPTY)
                    visibility = if (request.data.episodes.isEmpty()) View.VISIBLE else View.GONE
                }
            }
            is AppAsyncRequest.Failed -> {
                fragment.binding.pbLoading.visibility = View.GONE
                with(fragment.binding.tvMessage) {
                    setText(R.string.TRANS_NETWORK_ERROR)
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
