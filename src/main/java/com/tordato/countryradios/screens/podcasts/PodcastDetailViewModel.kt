package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load

/**
 * A podcast's description and episodes, loaded on creation and again on reload(); without a podcast
 * the detail is empty.
 */
class PodcastDetailViewModel(private val podcast: Podcast?) : ViewModel() {

    private val mutableDetailRequest = MutableLiveData<AppAsyncRequest<PodcastDetailData>>()
    val detailRequest: LiveData<AppAsyncRequest<PodcastDetailData>> = mutableDetailRequest

    init {
        reload()
    }

    fun reload() = mutableDetailRequest.load {
        PodcastDetailData(
            podcast?.description ?: "",
            podcast?.let { PodcastsRepository.getInstance().getEpisodes(it.id) }.orEmpty()
        )
    }

    class Factory(private val podcast: Podcast?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PodcastDetailViewModel(podcast) as T
    }
}
