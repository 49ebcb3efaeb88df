/*
 * Shows a region spinner above a list or grid of radio stations and marks the station that is
 * playing now. The view model is built from the stored region id; picking a region in the spinner
 * stores the new id and reloads stations, and LiveData observers push regions and stations into
 * the adapters. onViewCreated creates the media browser connection, onStart connects it and onStop
 * disconnects it, so onViewCreated must run before onStart for the lateinit connection to exist.
 * Connection and media listeners hold the fragment through a weak reference and pass the play
 * state and current media id to the stations adapter.
 */
package com.tordato.countryradios.screens.stations

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.appgeneration.android.getWeak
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
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.db.objects.Radio
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentStationsBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel

import java.lang.ref.WeakReference

import radio.algerie.gratuite.R

class StationsFragment : Fragment() {
    val analyticsManager = MyApplication.getInstance().analyticsManager
    val billingModule = MyApplication.getInstance().billingModule

    val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * The factory runs on first access to viewModel and seeds the region id from the stored
     * preference, with 0L when nothing has been stored.
     */
    val viewModel: StationsViewModel by viewModels {
        val regionId = PreferencesHelpers.getLongSetting(context, R.string.pref_key_cr_current_radio_list, 0L)
        val countryContentRepository = CountryContentRepository()
        val userContentRepository = UserContentRepository()
        val recentFavoritesUseCase = RecentFavoritesUseCase(
            userContentRepository,
            PodcastsRepository.getInstance(),
            analyticsManager,
        )

        return@viewModels StationsViewModel.Factory(regionId, countryContentRepository, recentFavoritesUseCase)
    }

    /**
     * Assigned in onCreateView. Until then the binding cannot be read.
     */
    var binding: CrFragmentStationsBinding by viewBinding()
        private set

    /**
     * Null until onViewCreated builds it, so each caller uses safe calls or returns early.
     */
    var stationsAdapter: HomeTabItemAdapter<Radio>? = null
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Kept together with isPlaying because a playback-state callback brings no metadata and a
     * metadata callback brings no state, so each callback pairs its new value with the last value
     * of the other.
     */
    var currentPlayable: MediaServiceMediaId? = null
    var isPlaying: Boolean = false
    /**
     * Stays false until the spinner's first selection, which comes from setup and must not count
     * as a user click.
     */
    var canReportRegionsToAnalytics: Boolean = false


    lateinit var regionsAdapter: RegionSpinnerAdapter

    val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Posting to the main looper runs PurchaseRunnable on the UI thread whatever thread
            // the billing callback uses.
            Handler(Looper.getMainLooper()).post(PurchaseRunnable(this@StationsFragment))
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return CrFragmentStationsBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    /**
     * Each registration here has a matching removal in onStop, so receivers and listeners are
     * active only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        updateListingTypeButtons()
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(context, eventsReceiver, "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset on every view creation, so the automatic first selection on a recreated view is
        // not reported either.
        canReportRegionsToAnalytics = false

        binding.ibListingTypeList.setOnClickListener(ListingTypeListClickListener(this))
        binding.ibListingTypeGrid.setOnClickListener(ListingTypeGridClickListener(this))
        binding.searchBar.rootView.setOnClickListener(SearchBarClickListener(this))

        // Region spinner
        regionsAdapter = RegionSpinnerAdapter(
                requireContext(),
                R.layout.v_best_spinner,
                R.layout.v_best_spinner_item,
                R.id.tv_text
        )
        observeOnDestroyView(InitRegionsSpinnerObserver(this))
        binding.regionSpinner.apply {
            adapter = regionsAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Selection callbacks can still arrive after the fragment is detached, and the
                    // code below needs its context and view model.
                    if (!isAdded) {
                        return
                    }

                    // The first selection comes from the initial setup and is not reported
                    if (canReportRegionsToAnalytics) {
                        analyticsManager.clickedRegionList()
                    } else {
                        canReportRegionsToAnalytics = true
                    }

                    // The spinner item id is used as the region id. If 3 is stored and the row
                    // with id 5 is picked, changed is true, 5 is stored and the stations reload.
                    // Picking 5 again writes the same value and does not reload.
                    val rowId = binding.regionSpinner.getItemIdAtPosition(position)

                    val oldRowId = PreferencesHelpers.getLongSetting(this@StationsFragment.context, R.string.pref_key_cr_current_radio_list, 0L)
                    val changed = oldRowId != rowId
                    PreferencesHelpers.setLongSetting(this@StationsFragment.context, R.string.pref_key_cr_current_radio_list, rowId)
                    if (changed) {
                        viewModel.apply {
                            this.regionId = rowId
                            reloadStations()
                        }
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }

        // Setup RecyclerView for stations list
        val context = requireContext()
        // The same span total goes to both the layout manager and the adapter, so the span sizes
        // from the lookup fit the grid.
        val listSpanTotal = resources.getInteger(R.integer.v_best_span_total)
        val layoutManager = WrapContentGridLayoutManager(this.context, listSpanTotal).apply {
            spanSizeLookup = LayoutManagerSpanSizeLookup(this@StationsFragment)
        }

        stationsAdapter = HomeTabItemAdapter<Radio>(context, listSpanTotal).apply {
            onItemActionListener = ItemActionListener(this@StationsFragment)
        }
        binding.rvRadiosList.apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views so that scrolling back does not rebind them.
            setItemViewCacheSize(30)
            this.layoutManager = layoutManager
        }
        stationsAdapter?.apply {
            // Grid mode is the default when no choice has been saved.
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            refreshLayoutForNativeAds(requireContext())
        }
        binding.rvRadiosList.adapter = stationsAdapter
        observeOnDestroyView(InitRecyclerViewObserver(this))

        // A weak reference lets the connection listeners outlive the fragment without keeping it
        // in memory. Each callback returns at once once the reference is cleared.
        val weakRef = getWeak()
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(weakRef))
            addMediaControllerListener(DataListener(weakRef))
        }

        // Observe view-model data
        viewModel.regions.observe(viewLifecycleOwner, RegionsObserver(this))
        viewModel.stations.observe(viewLifecycleOwner, StationsObserver(this, requireContext()))
    }

    /**
     * Saves the adapter's grid flag and broadcasts that the presentation type changed. Does
     * nothing while the adapter is null.
     */
    fun saveAdapterChanges() {
        stationsAdapter?.let { adapter ->
            PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, adapter.isGridModeEnabled)
            EventsHelper.sendEvent(context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        }
    }

    /**
     * The button for the current mode stays opaque but is disabled, and the other is dimmed to
     * 0.25 and enabled. In grid mode, for example, the list button shows at 0.25 and can be
     * clicked, while the grid button shows at 1 and cannot.
     */
    fun updateListingTypeButtons() {
        val isGrid = stationsAdapter?.isGridModeEnabled ?: return

        binding.ibListingTypeList.alpha = if (isGrid) 0.25f else 1f
        binding.ibListingTypeList.isEnabled = isGrid

        binding.ibListingTypeGrid.alpha = if (isGrid) 1f else 0.25f
        binding.ibListingTypeGrid.isEnabled = !isGrid
    }

    /**
     * Restores the playback picture after each connection by reading state and metadata straight
     * from the controller, because no change callback may have arrived yet.
     */
    class ConnectionListener(val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected() {
            val ref = owner.get() ?: return
            val controller = ref.mediaBrowserConnection.mediaController

            ref.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(controller.playbackState)

            val playable = MediaMetadataUtils.fromMetadataToId(controller.metadata)
            ref.currentPlayable = playable

            ref.stationsAdapter?.updateSelected(ref.isPlaying, playable)
        }

        /**
         * Clears the cached state and removes the highlight, so no station stays marked as playing
         * while the service is unreachable.
         */
        override fun onDisconnected() {
            val ref = owner.get() ?: return
            ref.isPlaying = false
            ref.currentPlayable = null
            ref.stationsAdapter?.updateSelected(false, null)
        }
    }

    class DataListener(val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            val ref = owner.get() ?: return

            val playable = MediaMetadataUtils.fromMetadataToId(metadata)
            ref.currentPlayable = playable

            ref.stationsAdapter?.updateSelected(ref.isPlaying, playable)
        }

        /**
         * Loading counts as playing, so a station is marked as soon as it starts buffering, using
         * the last known media id.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            val ref = owner.get() ?: return

            ref.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
            ref.stationsAdapter?.updateSelected(ref.isPlaying, ref.currentPlayable)
        }
    }

    /**
     * Updates the rows only in list mode. The check reads the stored preference rather than the
     * adapter's flag, and in grid mode (the default) the broadcast is ignored.
     */
    val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            if (action != "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE") {
                return
            }

            if (PreferencesHelpers.getBooleanSetting(this@StationsFragment.context, R.string.pref_key_best_list_is_grid, true)) {
                return
            } else {
                this@StationsFragment.stationsAdapter?.updateAllViews()
            }

        }
    }
}
