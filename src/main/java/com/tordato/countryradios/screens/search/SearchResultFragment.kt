/*
 * Shows a short list of search results of one content type taken from the arguments, in a grid
 * where the adapter decides each item's span. It shares a SearchViewModel scoped to the search
 * navigation graph and observes three of its streams: search state fills the list with at most ten
 * items, player state marks the current item and whether it plays, and generic events switch
 * between grid and list format. Observation starts only once the view exists and the activity is
 * at least created. Either onAttach's activity callback or onViewCreated starts it, whichever
 * meets both conditions first, and a flag stops it from running twice.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.repositories.search.SearchRepositoryImpl
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentSearchResultsShortBinding
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import radio.algerie.gratuite.R

class SearchResultFragment : Fragment() {

    /**
     * Assigned in onCreateView. Every other use here runs later, from onViewCreated or from
     * callbacks tied to the view lifecycle.
     */
    var binding: CrFragmentSearchResultsShortBinding by viewBinding()
        private set

    /**
     * Because it is scoped to the search graph, one instance is shared by fragments in that graph
     * while the graph stays on the back stack.
     */
    val searchViewModel: SearchViewModel by navGraphViewModels(R.id.cr_nav_search_graph) { searchViewModelFactory }

    /** The factory of that view model, as SearchFragment makes it (whichever screen asks first). */
    val searchViewModelFactory
        get() = SearchViewModelFactory(
            SearchRepositoryImpl, CountryContentRepository(),
            RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), MyApplication.getInstance().analyticsManager)
        )

    /**
     * True while the observers are registered for the current view. It stops onAttach's callback
     * and onViewCreated from both registering them, and it is reset when the view is destroyed so
     * that a new view registers again.
     */
    var isObservingNavGraph = false

    var adapter: SearchAdapter? = null

    /**
     * The last known media and play state are kept, so new result lists can re-mark the selected
     * item without waiting for another player event.
     */
    var currentPlayable: MediaServiceMediaId? = null
    var isPlaying: Boolean = false

    /**
     * Falls back to -1 when the argument is missing, which gives an empty title and an empty
     * result list.
     */
    val contentType: Int
        get() = arguments?.getInt(ARG_CONTENT_TYPE, -1) ?: -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured so that the observer can remove itself from this same lifecycle.
        val lifecycle = requireActivity().lifecycle
        // Start observing once the activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // If the activity is already created when this observer is added, the callback runs at
            // once. If the view doesn't exist yet at that point, nothing happens here and
            // onViewCreated covers it.
            override fun onCreate(owner: LifecycleOwner) {
                verifyObserveViewModel()
                // Removing itself makes the callback fire only once and stops the activity
                // lifecycle from keeping a reference to it.
                lifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CrFragmentSearchResultsShortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.listTitle.setText(
            when (contentType) {
                1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
                2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                else -> ""
            }
        )

        binding.showMoreResults.setOnClickListener { searchViewModel.showMoreResults(contentType) }

        val gridLayoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total)).apply {
            // The span of each position is asked of the adapter field, with 1 as the fallback
            // while that field is null.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    this@SearchResultFragment.adapter?.getSpanSize(position) ?: 1
            }
        }
        val adapter = SearchAdapter(requireContext(), gridLayoutManager.spanCount)

        // On view destruction the adapter is told to clean up, and both adapter and layout manager
        // are detached from the RecyclerView.
        observeOnDestroyView {
            (binding.resultsShortList.adapter as SearchAdapter).onDestroy()
            binding.resultsShortList.adapter = null
            binding.resultsShortList.layoutManager = null
        }

        adapter.onItemActionListener = { item -> searchViewModel.selectedListItem(item) }
        this.adapter = adapter

        // Runs before the adapter is attached, so the first layout already uses the stored mode.
        // It relies on this.adapter, which is set just above.
        listFormatChanged()
        binding.resultsShortList.adapter = this.adapter
        binding.resultsShortList.layoutManager = gridLayoutManager
        // Covers the case where the activity was already created before this view existed.
        verifyObserveViewModel()
    }

    fun verifyObserveViewModel() {
        // Does nothing when there is no activity, the activity is not yet created, there is no
        // view, or the observers are already registered.
        activity?.lifecycle?.currentState?.let { state ->
            if (state >= Lifecycle.State.CREATED) {
                if (view != null && !isObservingNavGraph) {
                    // Captured once and used later by the failure branch and by the preference
                    // check.
                    val requiredContext = requireContext()

                    // The observers are bound to viewLifecycleOwner, so they stop with the view,
                    // which is why the flag is cleared at the same point.
                    searchViewModel.searchState.observe(viewLifecycleOwner) { state ->
                        when (state) {
                            is AppAsyncRequest.Loading -> {
                                binding.rootView.visibility = View.GONE
                                binding.tvRequestMessage.visibility = View.INVISIBLE
                            }
                            is AppAsyncRequest.Success -> {
                                // An unknown content type yields an empty list and therefore the
                                // no-results message.
                                val itemList = when (contentType) {
                                    1 -> state.data.stations
                                    2 -> state.data.podcasts
                                    else -> emptyList()
                                }
                                // Only 10 items are shown. For example, 11 stations show 10 items
                                // plus the button, while exactly 10 show no button.
                                binding.showMoreResults.visibility = if (itemList.size > 10) View.VISIBLE else View.INVISIBLE

                                adapter?.setItems(requireContext(), itemList.take(10))
                                binding.tvRequestMessage.setText(getString(R.string.TRANS_GENERAL_NO_RESULTS))
                                // The text is always set, but the message is shown only when the
                                // whole list is empty.
                                binding.tvRequestMessage.visibility = if (itemList.isEmpty()) View.VISIBLE else View.GONE
                                binding.rootView.visibility = View.VISIBLE

                                // Re-marks the playing item, since the freshly set items carry no
                                // player state.
                                adapter?.updateSelected(isPlaying, currentPlayable)
                            }
                            is AppAsyncRequest.Failed -> {
                                binding.showMoreResults.visibility = View.INVISIBLE
                                binding.tvRequestMessage.setText(getString(R.string.TRANS_NETWORK_ERROR))
                                binding.tvRequestMessage.visibility = View.VISIBLE

                                adapter?.let {
                                    // Old results are cleared, so only the network error message
                                    // remains.
                                    it.setItems(requiredContext, emptyList())
                                    it.updateSelected(isPlaying, currentPlayable)
                                }
                                binding.rootView.visibility = View.VISIBLE
                            }
                        }
                    }

                    searchViewModel.playerState.observe(viewLifecycleOwner) { state ->
                        when (state) {
                            is UiPlayerState.ContentChanged -> {
                                // The id is stored so that later play/pause updates mark the same
                                // item.
                                val currentMediaId = MediaServiceMediaId.fromMediaId(state.mediaMetadataCompat?.description?.mediaId)
                                this.currentPlayable = currentMediaId
                                adapter?.updateSelected(isPlaying, currentMediaId)
                            }
                            is UiPlayerState.StateChanged -> {
                                // Only the flag changes; the item stored at the last content
                                // change is reused.
                                this.isPlaying = state.isPlaying
                                adapter?.updateSelected(state.isPlaying, currentPlayable)
                            }
                            is UiPlayerState.ContentTransition -> {
                                // No new data arrives here, so the selection is redrawn from the
                                // stored values.
                                adapter?.updateSelected(isPlaying, currentPlayable)
                            }
                            is UiPlayerState.ConnectionStateChanged -> { }
                        }
                    }

                    // A format change re-reads the preference. A selectable change redraws every
                    // view only when the stored format is list, and unset counts as grid.
                    searchViewModel.genericEvent.observe(viewLifecycleOwner) { ev ->
                        when (ev) {
                            is UiGenericEvent.ListPresentationTypeChanged -> listFormatChanged()
                            is UiGenericEvent.UserSelectableChanged -> if (!PreferencesHelpers.getBooleanSetting(
                                    requiredContext, R.string.pref_key_best_list_is_grid, true
                                )
                            ) {
                                adapter?.updateAllViews()
                            }
                        }
                    }

                    // Set after all three observers are registered. The destroy-view callback
                    // clears it again.
                    isObservingNavGraph = true
                    observeOnDestroyView {
                        isObservingNavGraph = false
                    }
                }
            }
        }
    }

    fun listFormatChanged() {
        // Returns early before onViewCreated has created the adapter.
        val adapter = this.adapter ?: return
        // Grid is the default when the preference has never been saved.
        val isGrid = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        adapter.apply {
            isGridModeEnabled = isGrid
            refreshLayoutForNativeAds(requireContext())
        }
    }

    companion object {
        private const val ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE"
    }
}
