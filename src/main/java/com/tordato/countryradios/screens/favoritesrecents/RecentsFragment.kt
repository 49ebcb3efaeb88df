/*
 * Shows the recently played items in a RecyclerView whose grid or list layout comes from a stored
 * preference. onViewCreated binds the views, builds the grid layout manager and
 * HomeTabItemAdapter, and sets the display mode. It then observes the recents list, player state
 * and generic events from a view model that belongs to the parent fragment. Those observers and
 * RecentsItemActionListener get this fragment, so they can reach its public views, adapter and
 * fields.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radio.algerie.gratuite.R

class RecentsFragment : Fragment() {

    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * The view model is owned by the parent fragment, so any fragment under the same parent that
     * does the same gets this same instance and its LiveData.
     */
    val viewModel : FavoritesRecentsViewModel by viewModels({requireParentFragment()})

    lateinit var listTitle : TextView
    lateinit var resultsShortList : RecyclerView
    lateinit var emptyMessage : TextView
    lateinit var pbLoading : ProgressBar
    lateinit var adapter: HomeTabItemAdapter<UserSelectable>
    lateinit var analyticsManager: AnalyticsManager2
    lateinit var layoutManager : GridLayoutManager
    /**
     * Each item's span count comes from the adapter for that position. Because adapter is
     * lateinit, the layout manager must not ask for span sizes before onViewCreated has set it.
     */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return adapter.getSpanSize(requireContext().resources, position)
        }
    }
    var isPlaying = false
    var currentPlayable : MediaServiceMediaId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listTitle = view.findViewById(R.id.listTitle)
        resultsShortList = view.findViewById(R.id.resultsShortList)
        emptyMessage = view.findViewById(R.id.emptyMessage)
        pbLoading = view.findViewById(R.id.pbLoading)

        analyticsManager = MyApplication.getInstance().analyticsManager

        listTitle.text = getString(R.string.TRANS_HOME_HEADER_RECENTS)


        // The total span count comes from an integer resource, so each resource configuration can
        // set its own number of columns.
        layoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total))
        layoutManager.spanSizeLookup = spanSizeLookup
        // The adapter gets the same span count as the layout manager, so the spans it returns
        // match the grid's total.
        adapter = HomeTabItemAdapter<UserSelectable>(requireContext(), layoutManager.spanCount)
        adapter.onItemActionListener = RecentsItemActionListener(this)
        // Runs before the adapter is attached, so the first layout already uses the stored grid or
        // list mode.
        listFormatChanged()
        resultsShortList.adapter = adapter
        resultsShortList.layoutManager = layoutManager

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // before the lateinit views could go stale.
        viewModel.recents.observe(viewLifecycleOwner, RecentsObserver(this))

        viewModel.playerState.observe(viewLifecycleOwner, PlayerStateObserver(this))

        viewModel.genericEvent.observe(viewLifecycleOwner, GenericEventObserver(this))

    }

    fun listFormatChanged() {
        // If no value has been stored yet, grid mode is on by default.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        // Called after every mode change, since the adapter rebuilds its native ad layout for the
        // current mode.
        adapter.refreshLayoutForNativeAds(requireContext())
    }

}
