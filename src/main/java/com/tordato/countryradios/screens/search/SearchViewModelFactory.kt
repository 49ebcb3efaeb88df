package com.tordato.countryradios.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.search.SearchRepositoryImpl
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase

/** Makes the SearchViewModel; the search needs only the search repository of what the screens hand over. */
class SearchViewModelFactory(
    private val searchRepository: SearchRepositoryImpl,
    countryContentRepository: CountryContentRepository,
    recentFavoritesUseCase: RecentFavoritesUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(searchRepository) as T
}
