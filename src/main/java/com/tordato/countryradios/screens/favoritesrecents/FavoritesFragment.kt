/*
 * Shows the user's favorites in a RecyclerView that can be a grid or a list. It shares a
 * FavoritesRecentsViewModel with the parent fragment and a MainActivityViewModel with the
 * activity. onViewCreated binds the views, builds the layout manager and adapter, and attaches
 * three observers, each given this fragment. Item taps go to the activity view model and favorite
 * toggles go to the shared view model. A long press opens the reorder destination.
 * listFormatChanged reads the adapter, so it must run only after the adapter is built.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.SnackbarUtils
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radio.algerie.gratuite.R

class FavoritesFragment : Fragment() {

    private lateinit var listTitle: TextView
    /**
     * These views are not private and are assigned only in onViewCreated, so reading them earlier
     * throws.
     */
    lateinit var editFavorites: Button
    lateinit var emptyMessage: TextView
    lateinit var pbLoading: ProgressBar
    private lateinit var analyticsManager: AnalyticsManager2


    private lateinit var resultsShortList: RecyclerView
    lateinit var adapter: HomeTabItemAdapter<UserSelectable>
    private var currentPlayable: MediaServiceMediaId? = null
    private var isPlaying = false
    private lateinit var layoutManager: GridLayoutManager

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoping to requireParentFragment gives this fragment the same instance as the parent. It
     * throws if the fragment is not nested in another fragment.
     */
    private val viewModel: FavoritesRecentsViewModel by viewModels(ownerProducer = { requireParentFragment() })


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager = MyApplication.getInstance().analyticsManager

        listTitle = view.findViewById(R.id.listTitle)
        editFavorites = view.findViewById(R.id.editList)
        emptyMessage = view.findViewById(R.id.emptyMessage)
        pbLoading = view.findViewById(R.id.pbLoading)
        listTitle.text = getString(R.string.TRANS_HOME_HEADER_FAVORITES)

        resultsShortList = requireView().findViewById(R.id.resultsShortList)

        // spanSizeLookup exists from construction, but it reads adapter, which is assigned on the
        // next line. This works because layout only happens after the list gets its adapter and
        // layout manager.
        layoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total)).apply { spanSizeLookup = this@FavoritesFragment.spanSizeLookup }
        adapter = HomeTabItemAdapter<UserSelectable>(requireContext(), layoutManager.spanCount).apply {
            onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
                override fun onFavoriteClicked(item: Any) {
                    val itemAsFavorite = item as UserSelectable
                    // A false result means the item was removed rather than added. Only that case
                    // offers an undo.
                    viewModel.toggleFavorite(itemAsFavorite) { committed ->
                        this@FavoritesFragment.view?.let {
                            if (!committed) {
                                // The undo toggles the same item again with an empty callback, so
                                // undoing never shows a second snackbar. 10000 is passed as the
                                // display duration.
                                SnackbarUtils.showAction(
                                    it,
                                    getString(R.string.TRANS_FAVORITE_DELETED),
                                    10000,
                                    getString(R.string.TRANS_FAVORITE_DELETED_UNDO),
                                    { viewModel.toggleFavorite(itemAsFavorite) {} }
                                )
                            }
                        }
                    }
                }

                override fun onItemClicked(item: Any) {
                    activityViewModel.userClickedItem(item as UserSelectable, null)
                }

                override fun onItemLongClicked() {
                    // A long press on any item navigates through the global action to the reorder
                    // screen.
                    findNavController().navigate(ActionOnlyNavDirections(R.id.action_global_to_reorder_favorites))
                }
            }
        }
        // Runs before the adapter is attached, so the first layout already uses the stored mode.
        listFormatChanged()

        resultsShortList.adapter = adapter
        resultsShortList.layoutManager = layoutManager
        editFavorites.setOnClickListener(ReorderFavoritesClickListener(this))

        // region Observers
        viewModel.favorites.observe(viewLifecycleOwner, FavoritesChangedObserver(this))
        // The observers are tied to viewLifecycleOwner, so they stop when this view is destroyed.
        viewModel.playerState.observe(viewLifecycleOwner, FavoritesPlayerStateObserver(this))
        viewModel.genericEvent.observe(viewLifecycleOwner, FavoritesGenericEventObserver(this))
        // endregion
    }

    fun listFormatChanged() {
        // Defaults to true, so the grid is used when no preference has been saved.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        adapter.refreshLayoutForNativeAds(requireContext())
    }

    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Each position asks the adapter for its width in spans, so rows can differ within the
            // same grid.
            return adapter.getSpanSize(requireContext().resources, position)
        }
    }

}
