/*
 * Shows the full list of one kind of search result, stations or podcasts, from the SearchViewModel
 * shared across the search navigation graph, as a grid or a list according to a stored preference.
 * onViewCreated reads the content type, builds the media browser connection and player-state
 * listener, wires the LiveData observers, the toolbar and the adapter. onStart then connects the
 * browser and registers the broadcast receiver, and onStop undoes both. The toolbar's list and
 * grid items write the preference and broadcast the change. The receiver and the genericEvent
 * observer both reapply it through listFormatChanged.
 */
package com.tordato.countryradios.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.repositories.search.SearchRepositoryImpl
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentSearchResultsFullBinding
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.search.SearchAdapter
import com.tordato.countryradios.screens.search.SearchPlayerStateListener
import com.tordato.countryradios.screens.search.SearchViewModel
import com.tordato.countryradios.screens.search.SearchViewModelFactory
import radio.algerie.gratuite.R

class SearchResultsFullFragment : Fragment() {

    /**
     * The factory runs on first access, which happens in onViewCreated after analyticsManager is
     * assigned. Reading this property earlier would hit the uninitialised lateinit.
     */
    val searchViewModel: SearchViewModel by navGraphViewModels(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(SearchRepositoryImpl, CountryContentRepository(), RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), analyticsManager))
    }
    /**
     * Registered only between onStart and onStop, so broadcasts sent while the fragment is stopped
     * are missed.
     */
    private val eventsReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // A user-selection update redraws rows only in list mode. A missing preference
                    // counts as grid mode.
                    val gridEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                    if (!gridEnabled) {
                        adapter?.updateAllViews()
                    }
                }
                "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                    listFormatChanged()
                }
            }
        }
    }
    /**
     * Valid only between onCreateView and the view's destruction.
     */
    var binding: CrFragmentSearchResultsFullBinding by viewBinding()
    private var adapter: SearchAdapter? = null
    private lateinit var listingTypeList: MenuItem
    private lateinit var listingTypeGrid: MenuItem

    /**
     * Each player-state event carries either the playing flag or the current item, so both are
     * kept here to pass the latest pair to the adapter.
     */
    private var isPlaying = false
    /**
     * Stays -1 until onViewCreated reads the arguments.
     */
    private var contentType: Int = -1
    private var currentPlayable: MediaServiceMediaId? = null
    private lateinit var analyticsManager: AnalyticsManager2
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cr_fragment_search_results_full, container, false)
            .also {
                binding = CrFragmentSearchResultsFullBinding.bind(it)
            }
    }

    override fun onStart() {
        super.onStart()
        // Relies on onViewCreated having already set the menu items and the connection, since both
        // are lateinit.
        val gridEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        setupListingTypeButtons(gridEnabled)
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(
            context, eventsReceiver,
            "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE",
            "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        mediaBrowserConnection.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager = MyApplication.getInstance().analyticsManager

        // The class loader is set on the bundle before any value is read from it.
        arguments.apply {
            this?.classLoader = SearchResultsFullFragmentArgs::class.java.classLoader

            this?.let {
                // A bundle without a "contentType" key yields 0, which lists podcasts (anything
                // but 1) under an empty title.
                val contentTypeArg = if (it.containsKey("contentType")) it.getInt("contentType") else 0
                contentType = SearchResultsFullFragmentArgs(contentTypeArg).contentType
            }
        }
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)
        // SearchFragment's connection is stopped while this list shows: this one feeds the player state.
        SearchPlayerStateListener(searchViewModel, mediaBrowserConnection).also {
            mediaBrowserConnection.setConnectionListener(it)
            mediaBrowserConnection.addMediaControllerListener(it)
        }
        val requiredContext = requireContext()
        // Only Success states update the list. Loading or failed states leave the current items on
        // screen.
        searchViewModel.searchState.observe(viewLifecycleOwner) { state ->
            (state as? AppAsyncRequest.Success)?.data?.let { adapter?.setItems(requiredContext, if (contentType == 1) it.stations else it.podcasts) }
        }
        searchViewModel.playerState.observe(viewLifecycleOwner) { state ->
            if (state is UiPlayerState.ContentChanged) currentPlayable = MediaMetadataUtils.fromMetadataToId(state.mediaMetadataCompat)
            if (state is UiPlayerState.StateChanged) isPlaying = state.isPlaying
            adapter?.updateSelected(isPlaying, currentPlayable)
        }
        // The same events reach eventsReceiver; both reactions only redraw, so a repeat is harmless.
        searchViewModel.genericEvent.observe(viewLifecycleOwner) { event ->
            if (event is UiGenericEvent.ListPresentationTypeChanged) listFormatChanged() else adapter?.updateAllViews()
        }
        searchViewModel.searchUiActions.observe(viewLifecycleOwner) {
            // A search UI action only triggers a full redraw of the current items.
            adapter?.notifyDataSetChanged()
        }
        binding.toolbar.run {
            inflateMenu(R.menu.cr_menu_lists_only)

            // 1 = station results, 2 = podcast results
            title = when (contentType) {
                1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
                2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                else -> ""
            }
            visibility = View.VISIBLE
            setNavigationIcon(R.drawable.cr_grid_action_back)
            setNavigationOnClickListener { findNavController().navigateUp() }
            // Each button stores the chosen mode, broadcasts it so every list reapplies it, and
            // then swaps which button is enabled.
            listingTypeList = menu.findItem(R.id.action_listing_type_list)
            listingTypeList.setOnMenuItemClickListener {
                PreferencesHelpers.setBooleanSetting(requireContext(), R.string.pref_key_best_list_is_grid, false)
                EventsHelper.sendEvent(requireContext(), "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
                setupListingTypeButtons(false)
                true
            }
            listingTypeGrid = menu.findItem(R.id.action_listing_type_grid)
            listingTypeGrid.setOnMenuItemClickListener {
                PreferencesHelpers.setBooleanSetting(requireContext(), R.string.pref_key_best_list_is_grid, true)
                EventsHelper.sendEvent(requireContext(), "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
                setupListingTypeButtons(true)
                true
            }
        }

        // In grid mode every item takes one cell; in list mode it fills the whole row. For
        // example, with a span total of 3, grid mode shows three items per row and list mode shows
        // one.
        val gridLayoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total))
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter?.isGridModeEnabled == true) 1 else gridLayoutManager.spanCount
        }

        adapter = SearchAdapter(requireContext(), gridLayoutManager.spanCount).apply {
            // The field is cleared when the view is destroyed, so later calls through adapter?. do
            // nothing.
            observeOnDestroyView { this@SearchResultsFullFragment.adapter = null }
            // Starts in list mode until listFormatChanged at the end of onViewCreated applies the
            // stored preference.
            isGridModeEnabled = false
            onItemActionListener = { item ->
                searchViewModel.selectedListItem(item)
                // SearchFragment's observers are gone while this list shows: the activity plays or opens it.
                ViewModelProvider(requireActivity())[MainActivityViewModel::class.java].userClickedItem(item, "SEARCH")
            }
        }

        binding.resultsFullList.adapter = adapter
        binding.resultsFullList.layoutManager = gridLayoutManager
        listFormatChanged()
    }

    fun listFormatChanged() {
        // Does nothing before the adapter exists or after the view is gone. Otherwise it applies
        // the preference, defaulting to grid, and has the adapter refresh its layout.
        adapter?.let { adapter ->
            adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            adapter.refreshLayoutForNativeAds(requireContext())
        }
    }

    /**
     * The button for the mode now in use is dimmed to alpha 0x3f and disabled, and the other is
     * shown at full alpha and enabled. This way only a real mode change can be tapped.
     */
    fun setupListingTypeButtons(gridModeEnabled: Boolean) {
        listingTypeList.also {
            it.icon.alpha = if (gridModeEnabled) 0x3f else 0xff
            it.isEnabled = gridModeEnabled
        }

        listingTypeGrid.also {
            it.icon.alpha = if (gridModeEnabled) 0xff else 0x3f
            it.isEnabled = !gridModeEnabled
        }
    }
}
