package com.tordato.countryradios.screens.home

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.HomeTab
import com.appgeneration.ituner.repositories.HomeTabsRepository
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load

/** The home tabs; with [filterUserEntityTabs] only the Favourites and Recents tabs. */
class HomeTabsViewModel(filterUserEntityTabs: Boolean, homeTabsRepository: HomeTabsRepository) : ViewModel() {

    /**
     * Loaded again whenever a view starts observing, so each new view gets Loading, then the tabs;
     * as a network answer would, the tabs come after the view has been laid out.
     */
    val remoteTabs = object : MutableLiveData<AppAsyncRequest<List<HomeTab>>>() {
        override fun onActive() {
            value = AppAsyncRequest.Loading
            Handler(Looper.getMainLooper()).post {
                load {
                    val tabs = homeTabsRepository.getTabs()
                    if (filterUserEntityTabs) tabs.filter { it.type == "FAVORITES" || it.type == "RECENTS" } else tabs
                }
            }
        }
    }
    var searchQuery = ""

    class Factory(private val filterUserEntityTabs: Boolean, private val homeTabsRepository: HomeTabsRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeTabsViewModel(filterUserEntityTabs, homeTabsRepository) as T
    }
}
