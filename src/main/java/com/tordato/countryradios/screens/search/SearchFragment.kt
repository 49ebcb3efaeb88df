/*
 * Runs a search screen: each edit of the search box sends its text to a SearchViewModel shared
 * across the search navigation graph, and two child SearchResultFragment lists are placed in the
 * layout. The fragment also follows media playback through a media browser connection and writes
 * each playing flag and media id into the view model's player state. The view model is only
 * observed once the activity is created and a view exists. A flag, cleared when the view is
 * destroyed, keeps the observers from being added twice. The connection, the broadcast receiver
 * and the purchase listener are started in onStart and released in onStop, in reverse order.
 */
package com.tordato.countryradios.screens.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.appgeneration.android.weak
import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.media.service2.session.PlaybackStateUtils
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.CountryContentRepository
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.repositories.search.SearchRepositoryImpl
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentSearchBinding
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState

import java.lang.ref.WeakReference

import radio.algerie.gratuite.R

class SearchFragment : Fragment() {

    private var binding: CrFragmentSearchBinding by viewBinding()

    val analyticsManager by lazy { MyApplication.getInstance().analyticsManager }

    /**
     * navGraphViewModels scopes one instance to the cr_nav_search_graph back-stack entry, so other
     * fragments in that graph get the same view model; the factory lambda runs only when that
     * instance is first created.
     */
    private val searchViewModel by navGraphViewModels<SearchViewModel>(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(
                SearchRepositoryImpl,
                CountryContentRepository(),
                RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), analyticsManager)
        )
    }

    private val billingModule by lazy { MyApplication.getInstance().billingModule }
    /**
     * Together with currentPlayable, this caches the last state reported by the media controller;
     * the listener classes write both, and updateSelectedItem reads them.
     */
    private var isPlaying: Boolean = false
    private var currentPlayable: MediaServiceMediaId? = null
    /**
     * Assigned in onViewCreated, which runs before onStart and onStop use it; each new view builds
     * a new connection.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // A LifecycleEventObserver added after the activity is already created still receives
        // ON_CREATE as a catch-up event, so this fires once either way and then removes itself.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    // The view model is only observed once the activity has been created
                    lifecycle.removeObserver(this)
                    // Covers the case where the view was created before the activity reached
                    // CREATED, which made the call from onViewCreated return early.
                    verifyObserveViewModel()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)

        // Both listeners hold the fragment only weakly, so the connection does not keep a
        // destroyed fragment in memory.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(weak))
        mediaBrowserConnection.addMediaControllerListener(DataListener(weak))

        initSearchBox()
        setupUiActionButtons()

        attachSearchResultContainers()
        verifyObserveViewModel()
    }

    override fun onStart() {
        super.onStart()

        mediaBrowserConnection.connect()

        // Grid is the default when the preference has never been stored.
        setupListingTypeButtons(PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true))

        EventsHelper.registerReceiver(context, eventsReceiver,
                "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE",
                "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()

        billingModule.removePurchaseListener(purchaseListener)
        EventsHelper.unregisterReceiver(context, eventsReceiver)

        mediaBrowserConnection.disconnect()
    }

    /**
     * Each container gets a fresh child fragment, differing only in the ARG_CONTENT_TYPE value, 1
     * or 2; replace swaps out any child left in the container from an earlier view.
     */
    private fun attachSearchResultContainers() {
        childFragmentManager.commit {
            val resultsFragment = SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARG_CONTENT_TYPE", 1)
                }
            }
            replace(R.id.cr_search_list_stations, resultsFragment)
        }
        childFragmentManager.commit {
            val resultsFragment = SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARG_CONTENT_TYPE", 2)
                }
            }
            replace(R.id.cr_search_list_podcasts, resultsFragment)
        }
    }

    private fun initSearchBox() {
        val etSearch = binding.etSearch
        // Every change, including clearing the box, runs a new search with the full current text.
        etSearch.addTextChangedListener(afterTextChanged = {
            reloadSearchResults()
        })
        // Fires for IME_NULL, the search action, or any key-down event; the key is consumed, and
        // the keyboard hidden, when there is no event, the key is SEARCH, or Shift is up. Example:
        // Enter pressed without Shift gives ACTION_DOWN and isShiftPressed false, so the listener
        // returns true; Shift+Enter returns false and the key goes on to the default handling.
        etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH ||
                            event?.action == KeyEvent.ACTION_DOWN) {
                if (event == null || event.keyCode == KeyEvent.KEYCODE_SEARCH || !event.isShiftPressed) {
                    val imm = etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(etSearch.windowToken, 0)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    private fun setupUiActionButtons() {
        binding.ibBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.ibListingTypeList.setOnClickListener(SearchFragmentListButtonClickListener(this))
        binding.ibListingTypeGrid.setOnClickListener(SearchFragmentGridButtonClickListener(this))
    }

    /**
     * The button for the active mode is fully opaque and disabled, while the other is dimmed to
     * 0.25 and clickable; with grid true, only the list button can be tapped.
     */
    fun setupListingTypeButtons(grid: Boolean) {
        binding.ibListingTypeList.apply {
            alpha = if (grid) .25f else 1f
            isEnabled = grid
        }
        binding.ibListingTypeGrid.apply {
            alpha = if (grid) 1f else .25f
            isEnabled = !grid
        }
    }

    /**
     * Both onViewCreated and the activity observer call this; observers are added only once both
     * conditions hold, and only by whichever call comes second.
     */
    private fun verifyObserveViewModel() {
        if (requireActivity().lifecycle.currentState < Lifecycle.State.CREATED) {
            return
        }
        // viewLifecycleOwner not necessarily present in this spot
        if (view == null || isObservingNavGraph) {
            return
        }

        searchViewModel.searchState.observe(viewLifecycleOwner, initiateObserveViewModel())
        searchViewModel.searchUiActions.observe(viewLifecycleOwner, initiateObserveSearchUiActions())
        searchViewModel.uiActions.observe(viewLifecycleOwner, SearchFragmentUiActionsObserver(this))

        isObservingNavGraph = true
        // Clearing the flag when the view is destroyed lets the next view register its own
        // observers.
        observeOnDestroyView {
            isObservingNavGraph = false
        }
    }

    /**
     * Only Loading shows the progress bar, and every other non-null state hides it; a null value
     * leaves it as it is.
     */
    private fun initiateObserveViewModel() = Observer<AppAsyncRequest<*>?> {
        if (it != null) {
            // Handle loading state of the instance
            when (it) {
                is AppAsyncRequest.Loading -> {
                    binding.pbLoading.visibility = View.VISIBLE
                }

                else -> {
                    binding.pbLoading.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null event matches no branch and does nothing.
     */
    private fun initiateObserveSearchUiActions() = Observer<UiSearchEvent?> {
        when (it) {
            UiSearchEvent.FinishSearching -> {
                // Hide soft keyboard
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(view?.windowToken, 0)
            }
            is UiSearchEvent.ShowToastMessage -> {
                Toast.makeText(context, it.textResId, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun reloadSearchResults() {
        // Only delegates to the view model; what the lists then show depends on the state the view
        // model publishes.
        searchViewModel.search(binding.etSearch.text.toString())
    }

    private fun updateSelectedItem() {
        // Set, not posted: the media callbacks come on the main thread, and of two posts made
        // before it runs only the last would be delivered.
        searchViewModel.mutablePlayerState.value = UiPlayerState.StateChanged(isPlaying)
        // The metadata carries only the media id, which is null when nothing is playing or the
        // connection is down.
        searchViewModel.mutablePlayerState.value = UiPlayerState.ContentChanged(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentPlayable?.mediaId).build())
    }

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // reloadSearchResults reads the EditText, so it is posted to the main looper instead
            // of running on whatever thread delivers the purchase callback.
            Handler(Looper.getMainLooper()).post { reloadSearchResults() }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // postValue hands the event to the main thread; two posts made before delivery
            // collapse into the last one. Any other action is ignored.
            when (intent.action) {
                "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE" -> searchViewModel.mutableGenericEvent.postValue(UiGenericEvent.UserSelectableChanged)
                "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> searchViewModel.mutableGenericEvent.postValue(UiGenericEvent.ListPresentationTypeChanged)
            }
        }
    }

    private var isObservingNavGraph: Boolean = false

    /**
     * If the fragment has already been collected, every callback here does nothing.
     */
    private class ConnectionListener(val owner: WeakReference<SearchFragment>) : MyMediaBrowserConnection.ConnectionListener {
        /**
         * Reading the controller's state on connect makes the screen reflect playback that was
         * already running before the fragment appeared.
         */
        override fun onConnected() {
            owner.get()?.also {
                it.mediaBrowserConnection.mediaController.apply {
                    it.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState)
                    it.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                }
                it.updateSelectedItem()
            }
        }

        /**
         * Playback state is unknown while disconnected, so it is reset to not playing with no
         * item.
         */
        override fun onDisconnected() {
            owner.get()?.also {
                it.isPlaying = false
                it.currentPlayable = null
                it.updateSelectedItem()
            }
        }
    }

    /**
     * Keeps the cached state current after connecting; each callback updates one of the two fields
     * and then republishes both.
     */
    private class DataListener(val owner: WeakReference<SearchFragment>) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.also {
                it.currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                it.updateSelectedItem()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.also {
                it.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                it.updateSelectedItem()
            }
        }
    }
}
