/*
 * Shows home tabs loaded by HomeTabsViewModel in a pager, with list/grid toggle buttons and a
 * search bar. The remoteTabs observer hands each Success list to HomeTabsPagerAdapter, and the
 * mediator then rebuilds the tab strip. The pager moves to the tab whose type was last saved in
 * preferences, and only after that is ignoreTabsListener cleared, so later selections by the user
 * are stored and reported. The list/grid buttons write a boolean preference that onStart reads
 * back through updateListingTypeButtons. The adapter lives only as long as the view: it is created
 * in onViewCreated and dropped when the view is destroyed.
 */
package com.tordato.countryradios.screens.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.preference.Preferences
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import radio.algerie.gratuite.R

// Generic home tabs fragment. This holds the logic for showing home tabs, tabs view pager,
// search placeholder bar, list/grid buttons, and everything else related to the tabs.
// Implementations only differ in the crashlyticsTabName and filterUserEntityTabs properties.
abstract class HomeAbstractFragment : Fragment() {

    /**
     * Assigned in onCreateView, before onViewCreated and onStart read it.
     */
    var binding: CrFragmentHomeBinding by viewBinding()
        private set

    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    abstract val crashlyticsTabName: String
    abstract val filterUserEntityTabs: Boolean

    /**
     * The factory runs on first access to viewModel, which is in onViewCreated, so the subclass's
     * filterUserEntityTabs is already set by then.
     */
    private val viewModel by viewModels<HomeTabsViewModel> {
        HomeTabsViewModel.Factory(
            filterUserEntityTabs,
            MyApplication.getInstance().homeTabsRepository
        )
    }

    /**
     * Nullable because the destroy-view callback clears it, so the listeners and the observer
     * reach it through ?. and skip their work once it is gone.
     */
    private var tabsPagerAdapter: HomeTabsPagerAdapter? = null
    /**
     * True on each new view so tab selections fired while tabs are built (mediator attach, restoring
     * the saved tab) are neither stored as the user's choice nor sent to analytics.
     */
    private var ignoreTabsListener = true

    val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Re-applies the saved list/grid mode on every start; if nothing was saved yet, the default
     * true means grid mode.
     */
    override fun onStart() {
        super.onStart()

        val isListGridPreviouslySelected = PreferencesHelpers.getBooleanSetting(
            context,
            R.string.pref_key_best_list_is_grid,
            true
        )
        updateListingTypeButtons(isListGridPreviouslySelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Search bar
            searchBar.root.setOnClickListener {
                // The query is reset before the activity is told, so the search screen opens
                // empty.
                viewModel.searchQuery = ""
                activityViewModel.onSearchClicked.call()
            }

            // list/grid view
            ibListingTypeList.setOnClickListener {
                // Updates the buttons, stores the choice and then broadcasts an event, so screens
                // listening for it can switch their layout.
                updateListingTypeButtons(false)
                PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, false)
                EventsHelper.sendEvent(context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")

                analyticsManager.clickedListingList()
            }
            ibListingTypeGrid.setOnClickListener {
                updateListingTypeButtons(true)
                PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                EventsHelper.sendEvent(context, "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")

                analyticsManager.clickedListingGrid()
            }

            // Tabs
            ignoreTabsListener = true
            tabsPagerAdapter = HomeTabsPagerAdapter(childFragmentManager, lifecycle)
            // Registers the adapter cleanup before the adapter is given to the pager.
            initTabsLayout()
            crHomeViewPager.adapter = tabsPagerAdapter
            // With autoRefresh true, the mediator rebuilds the tabs whenever the adapter's data
            // changes, which is how the notifyDataSetChanged in the Success branch reaches the tab
            // strip.
            TabLayoutMediator(crHomeTabs, crHomeViewPager, true) { tab, position ->
                val tabInfo = tabsPagerAdapter!!.tabsData?.get(position)
                when (tabInfo?.type) {
                    "FAVORITES" -> {
                        tab.setText(R.string.s_my_favorites)
                        tab.setIcon(R.drawable.ic_action_lefttabfavorites)
                    }

                    "RECENTS" -> {
                        tab.setText(R.string.TRANS_RECENTS)
                        tab.setIcon(R.drawable.ic_action_history)
                    }

                    else -> {
                        tab.text = tabInfo?.name
                    }
                }
            }.attach()

            crHomeTabs.run {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab ?: return
                        if (ignoreTabsListener) return
                        // The result is null only if the adapter has been cleared; missing tab
                        // data or a missing type gives an empty string instead.
                        val tabType =
                            tabsPagerAdapter?.let { it.tabsData?.get(tab.position)?.type ?: "" }
                        tabType ?: return
                        val tabName = tab.text
                        // The tab type is saved rather than the position, so the choice still
                        // matches if the server reorders the tabs.
                        Preferences.setStringSetting(R.string.pref_key_other_home_tab_key, tabType)
                        if (tabName != null) {
                            analyticsManager.clickedHomeTab(tabName)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            }

            // View model listener
            viewModel.remoteTabs.observe(viewLifecycleOwner) { request ->
                when (request) {
                    AppAsyncRequest.Loading -> {
                        // Blocks selection tracking while the tabs are rebuilt. INVISIBLE keeps
                        // the container's layout space while the spinner shows.
                        ignoreTabsListener = true
                        tvError.visibility = View.GONE
                        crHomeProgress.visibility = View.VISIBLE
                        crHomeTabsContainer.visibility = View.INVISIBLE
                    }

                    is AppAsyncRequest.Failed -> {
                        // The tabs container keeps the visibility Loading gave it; only the
                        // spinner and the error text change.
                        ignoreTabsListener = false
                        crHomeProgress.visibility = View.GONE
                        tvError.apply {
                            text = getString(R.string.TRANS_NETWORK_ERROR)
                            visibility = View.VISIBLE
                        }
                        // Logged as a non-fatal report tagged with the subclass's tab name, so the
                        // two home variants can be told apart.
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable("Unexpected error loading tabs ($crashlyticsTabName)"))
                    }

                    is AppAsyncRequest.Success -> {
                        tabsPagerAdapter?.let {
                            // The data is set before the notify call, so createFragment and the
                            // mediator both see the new list.
                            it.tabsData = request.data
                            it.notifyDataSetChanged()
                        }

                        tabsPagerAdapter?.let { adapter ->
                            val tabKey = Preferences.getStringSetting(R.string.pref_key_other_home_tab_key, null)
                            val tabIndex = if (tabKey != null) {
                                adapter.tabsData?.indexOfFirst { it.type == tabKey } ?: -1
                            } else {
                                // Default tab is not RECENTS nor FAVORITES.
                                adapter.tabsData?.indexOfFirst {
                                    it.type != "FAVORITES" && it.type != "RECENTS"
                                } ?: -1
                            }
                            // This also covers an empty list, where itemCount is 0 and the index
                            // becomes 0.
                            val currentTab = if (tabIndex < 0 || tabIndex >= adapter.itemCount) {
                                0
                            } else {
                                tabIndex
                            }

                            if (binding.crHomeViewPager.currentItem != currentTab)
                                binding.crHomeViewPager.setCurrentItem(currentTab)
                        }

                        // Cleared only after restoring the tab, so that the selection is not
                        // stored as the user's choice.
                        ignoreTabsListener = false

                        with(binding) {
                            tvError.visibility = View.GONE
                            crHomeProgress.visibility = View.GONE
                            crHomeTabsContainer.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * The active mode's button is shown at full opacity and disabled; the other button is dimmed
     * to 0.25 and stays clickable.
     */
    fun updateListingTypeButtons(gridModeEnabled: Boolean) = with(binding) {
        ibListingTypeList.apply {
            alpha = if (gridModeEnabled) 0.25f else 1f
            isEnabled = gridModeEnabled
        }
        ibListingTypeGrid.apply {
            alpha = if (gridModeEnabled) 1f else 0.25f
            isEnabled = !gridModeEnabled
        }
    }

    /**
     * Called once from each onViewCreated, so every new view registers its own cleanup.
     */
    private fun initTabsLayout() {
        // Drop the pager adapter together with the view
        observeOnDestroyView {
            tabsPagerAdapter = null
        }
    }
}
