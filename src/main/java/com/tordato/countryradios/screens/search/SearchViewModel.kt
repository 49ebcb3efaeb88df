package com.tordato.countryradios.screens.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.appgeneration.ituner.repositories.search.SearchRepositoryImpl
import com.appgeneration.ituner.repositories.search.SearchResults
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.base.viewmodel.load
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState

/**
 * The state shared by the screens of cr_nav_search_graph: the results of the last search, the
 * actions on the lists, and what the player plays.
 */
class SearchViewModel(private val searchRepository: SearchRepositoryImpl) : ViewModel() {

    private val mutableSearchState = MutableLiveData<AppAsyncRequest<SearchResults>>()
    val searchState: LiveData<AppAsyncRequest<SearchResults>> = mutableSearchState

    /** Events for the search screen itself; the search sends none: its results and errors show in the lists. */
    val searchUiActions: LiveData<UiSearchEvent> = MutableLiveData()

    private val mutableUiActions = ActionLiveData<SearchUiActions>()
    val uiActions: LiveData<SearchUiActions> = mutableUiActions

    val mutablePlayerState = MutableLiveData<UiPlayerState>()
    val playerState: LiveData<UiPlayerState> = mutablePlayerState

    val mutableGenericEvent = MutableLiveData<UiGenericEvent>()
    val genericEvent: LiveData<UiGenericEvent> = mutableGenericEvent

    fun search(query: String) {
        mutableSearchState.load { searchRepository.search(query) }
    }

    fun selectedListItem(item: Any) {
        mutableUiActions.value = SearchUiActions.SelectedListItem(item)
    }

    fun showMoreResults(contentType: Int) {
        mutableUiActions.value = SearchUiActions.ShowMoreResults(contentType)
    }

    /**
     * Hands each action to the observers there when it is sent, never to a later one: a view made
     * anew (back from the full results or a podcast) must not navigate or play again.
     */
    private class ActionLiveData<T> : MutableLiveData<T>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val sent = value
            super.observe(owner) { if (it !== sent) observer.onChanged(it) }
        }
    }
}
