package com.tordato.countryradios.screens.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.HomeTab
import com.appgeneration.ituner.repositories.HomeTabsRepository
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load

/** The home tabs, loaded once; with [filterUserEntityTabs] only the Favourites and Recents tabs. */
class HomeTabsViewModel(filterUserEntityTabs: Boolean, homeTabsRepository: HomeTabsRepository) : ViewModel() {

    val remoteTabs = MutableLiveData<AppAsyncRequest<List<HomeTab>>>()
    var searchQuery = ""

    init {
        remoteTabs.load {
            val tabs = homeTabsRepository.getTabs()
            if (filterUserEntityTabs) tabs.filter { it.type == "FAVORITES" || it.type == "RECENTS" } else tabs
        }
    }

    class Factory(private val filterUserEntityTabs: Boolean, private val homeTabsRepository: HomeTabsRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeTabsViewModel(filterUserEntityTabs, homeTabsRepository) as T
    }
}
