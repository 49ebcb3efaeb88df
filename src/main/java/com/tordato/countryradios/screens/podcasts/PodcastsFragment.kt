/*
 * Shows a country's podcasts in a grid or a list, lets the user switch between the two, and saves
 * the choice. onViewCreated builds the layout manager and adapter, wires the click handlers, then
 * starts observing the view model's podcasts. The Loading, Success and Failed states drive the
 * spinner, the adapter contents and the empty or error text. onStart and onStop register and
 * unregister a broadcast receiver and a purchase listener as a pair. The grid flag lives on the
 * adapter and is stored in preferences, with grid as the default.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.navGraphViewModels

import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentPodcastsBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel

import radio.algerie.gratuite.R

class PodcastsFragment : Fragment() {
    var binding: CrFragmentPodcastsBinding by viewBinding()
        private set
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The observer gets both the activity lifecycle and this fragment, so it can react to
        // activity state changes for as long as it stays registered.
        requireActivity().lifecycle.also { activityLifecycle ->
            activityLifecycle.addObserver(PodcastsFragmentLifecycleObserver(activityLifecycle, this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the main nav graph, so fragments in that graph share one instance. The country
     * code argument is a string resource id that is resolved here. requireArguments throws if the
     * fragment was created without arguments.
     */
    val viewModel: PodcastsListViewModel by navGraphViewModels(R.id.cr_nav_graph_main) {
        PodcastsListViewModel.Factory(
                getString(requireArguments().getInt("ARGS_COUNTRY_CODE_RES")),
                PodcastsRepository.getInstance(),
        )
    }
    /**
     * Guards against a second observer on the same view. It is reset when the view is destroyed.
     */
    var isObservingNavGraph = false
    val analyticsManager: AnalyticsManager2 by lazy { AnalyticsManager2.getInstance() }
    private val billingModule: BillingModule by lazy { BillingModule.getInstance() }
    val favoritesUseCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), analyticsManager)
    }
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Posting to the main looper runs the runnable on the UI thread, whichever thread
            // delivered the purchase callback.
            Handler(Looper.getMainLooper()).post(PodcastsPurchaseRunnable(this@PodcastsFragment))
        }
    }
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            when (intent.action) {
                "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE" -> if (!PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)) adapter?.updateAllViews()
            }
        }
    }

    var adapter: HomeTabItemAdapter<Podcast>? = null

    override fun onStart() {
        super.onStart()
        updateListingTypeButtons()
        // Registered here and unregistered in onStop, so the receiver and the listener are active
        // only while the fragment is started.
        EventsHelper.registerReceiver(context, eventsReceiver, "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The total span count comes from a resource, and the lookup decides how many spans each
        // item takes.
        val layoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total))
        layoutManager.spanSizeLookup = PodcastsSpanSizeLookup(this)
        adapter = HomeTabItemAdapter<Podcast>(
                requireContext(),
                layoutManager.spanCount
        ).apply {
            onItemActionListener = PodcastsItemActionListener(this@PodcastsFragment)
        }
        binding.rvPodcasts.run {
            setHasFixedSize(true)
            setItemViewCacheSize(30)
            this.layoutManager = layoutManager
            // `also` passes the adapter through unchanged, after setting its grid mode from
            // preferences (grid if unset).
            adapter = this@PodcastsFragment.adapter.also {
                it?.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@PodcastsFragment.context, R.string.pref_key_best_list_is_grid, true)
                it?.refreshLayoutForNativeAds(requireContext())
            }
        }
        observeOnDestroyView(PodcastsDestroyViewAction(this))
        binding.ibListingTypeList.setOnClickListener(PodcastsListTypeClickListener(this))
        binding.ibListingTypeGrid.setOnClickListener(PodcastsGridTypeClickListener(this))
        binding.searchBar.rootView.setOnClickListener(PodcastsSearchBarClickListener(this))
        // By now the view and adapter exist, so the observer in verifyObserveViewModel can use
        // adapter!! safely.
        verifyObserveViewModel()
    }

    /**
     * Writes the preference only if an adapter exists, but sends the change event either way.
     */
    fun saveAdapterChanges() {
        this.adapter?.isGridModeEnabled?.let {
            PreferencesHelpers.setBooleanSetting(
                    context,
                    R.string.pref_key_best_list_is_grid,
                    it
            )
        }
        EventsHelper.sendEvent(context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
    }

    fun updateListingTypeButtons() {
        // Without an adapter (before onViewCreated) the buttons are left as they are.
        val isGrid = adapter?.isGridModeEnabled ?: return
        // The button for the active mode is opaque and disabled, and the other is dimmed and
        // clickable. In grid mode the list button is 0.25 and enabled, and the grid button is 1
        // and disabled.
        binding.ibListingTypeList.alpha = if (isGrid) 0.25f else 1f
        binding.ibListingTypeList.isEnabled = isGrid
        binding.ibListingTypeGrid.alpha = if (isGrid) 1f else 0.25f
        binding.ibListingTypeGrid.isEnabled = !isGrid
    }

    // Starts observing the podcasts only once per view, and only after the activity has been created.
    fun verifyObserveViewModel() {
        if (requireActivity().lifecycle.currentState >= Lifecycle.State.CREATED && view != null) {
            if (!isObservingNavGraph) {
                // Tied to viewLifecycleOwner, so the observation ends with this view rather than
                // with the fragment.
                viewModel.podcasts.observe(viewLifecycleOwner) { request ->
                    val context = requireContext()
                    when (request) {
                        is AppAsyncRequest.Loading -> {
                            binding.pbLoading.visibility = View.VISIBLE
                            binding.tvEmpty.visibility = View.INVISIBLE
                            // Clears old items so stale podcasts are not shown under the spinner.
                            adapter?.setItems(context, emptyList())
                        }
                        is AppAsyncRequest.Success -> {
                            binding.pbLoading.visibility = View.GONE
                            with(binding.tvEmpty) {
                                val currentAdapter = adapter!!
                                // An empty result also clears the adapter, so an earlier list
                                // never remains next to the empty message.
                                if (request.data.isEmpty()) {
                                    currentAdapter.setItems(context, emptyList())
                                    text = getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                                    visibility = View.VISIBLE
                                } else {
                                    currentAdapter.setItems(context, request.data)
                                    visibility = View.GONE
                                }
                            }
                        }
                        is AppAsyncRequest.Failed -> {
                            // Failed leaves the adapter untouched, so items from the last Loading
                            // or Success state stay under the error text.
                            binding.pbLoading.visibility = View.GONE
                            with(binding.tvEmpty) {
                                setText(R.string.TRANS_NETWORK_ERROR)
                                visibility = View.VISIBLE
                            }
                        }
                    }
                }
                isObservingNavGraph = true
                // Clearing the flag on view destruction lets the next view of this fragment start
                // its own observation.
                observeOnDestroyView { isObservingNavGraph = false }
            }
        }
    }
}
