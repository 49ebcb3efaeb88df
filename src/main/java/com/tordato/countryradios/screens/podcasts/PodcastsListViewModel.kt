package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load

/** The podcasts of one country, loaded on creation and again on reload(). */
class PodcastsListViewModel(
    private val countryCode: String,
    private val podcastsRepository: PodcastsRepository
) : ViewModel() {

    private val mutablePodcasts = MutableLiveData<AppAsyncRequest<List<Podcast>>>()
    val podcasts: LiveData<AppAsyncRequest<List<Podcast>>> = mutablePodcasts

    init {
        reload()
    }

    fun reload() = mutablePodcasts.load { podcastsRepository.getPodcasts(countryCode) }

    class Factory(private val countryCode: String, private val podcastsRepository: PodcastsRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PodcastsListViewModel(countryCode, podcastsRepository) as T
    }
}
