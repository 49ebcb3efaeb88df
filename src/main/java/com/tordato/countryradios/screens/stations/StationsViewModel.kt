/*
 * Holds the stations screen's two LiveData streams: the country's regions, which are read once in
 * init, and a request-wrapped station list for regionId, which is loaded in init and again on
 * every reloadStations call. The fragment observes both. A new regionId takes effect only at the
 * next reload. Factory passes the constructor arguments through for ViewModelProvider.
 */
package com.tordato.countryradios.screens.stations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.db.objects.Radio
import com.appgeneration.mytuner.dataprovider.db.objects.Region
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load

/**
 * The country's regions and the stations of the region [regionId]. Regions that cannot be loaded
 * leave the spinner empty; the stations request says whether their load failed.
 */
class StationsViewModel(
    var regionId: Long,
    private val countryContentRepository: CountryContentRepository,
    private val recentFavoritesUseCase: RecentFavoritesUseCase
) : ViewModel() {

    private val mutableRegions = MutableLiveData<List<Region>>()
    val regions: LiveData<List<Region>> = mutableRegions

    private val mutableStations = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    val stations: LiveData<AppAsyncRequest<List<Radio>>> = mutableStations

    init {
        // Any exception from getRegions becomes an empty list, so the spinner is cleared rather
        // than the view model failing to build.
        mutableRegions.value = runCatching { countryContentRepository.getRegions() }.getOrDefault(emptyList())
        reloadStations()
    }

    fun reloadStations() {
        // regionId is read at each call, so to switch region, set the field first and then call
        // this.
        mutableStations.load { countryContentRepository.getStations(regionId) }
    }

    /** True when the item is a favourite afterwards. */
    fun toggleFavorite(item: UserSelectable) = recentFavoritesUseCase.toggleFavorite(item)

    class Factory(
        private val regionId: Long,
        private val countryContentRepository: CountryContentRepository,
        private val recentFavoritesUseCase: RecentFavoritesUseCase
    ) : ViewModelProvider.Factory {
        // The cast is unchecked: whatever class is asked for, this returns a StationsViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StationsViewModel(regionId, countryContentRepository, recentFavoritesUseCase) as T
    }
}
