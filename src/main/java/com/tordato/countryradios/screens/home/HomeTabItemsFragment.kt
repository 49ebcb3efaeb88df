/*
 * Shows the items of one home tab, chosen by the tab type in its arguments, in a grid or list that
 * follows a stored preference. It shares the parent fragment's FavoritesRecentsViewModel to learn
 * what plays and when the list format or user content changes. Taps go to the activity view model.
 */
package com.tordato.countryradios.screens.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.MyApplication
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsViewModel
import com.tordato.countryradios.screens.favoritesrecents.ListGenericEventObserver
import com.tordato.countryradios.screens.favoritesrecents.ListPlayerStateObserver
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radio.algerie.gratuite.R

/** A home tab other than Favourites and Recents: its items; a tap plays or opens one, the star toggles it. */
class HomeTabItemsFragment : Fragment(R.layout.cr_fragment_playables_list) {

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so every page under that parent shares one instance and its
     * single media connection.
     */
    private val viewModel: FavoritesRecentsViewModel by viewModels({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the tabs again from the repository. first throws if no tab has the argument's
        // type, and requireArguments throws if no arguments were set.
        val tab = MyApplication.getInstance().homeTabsRepository.getTabs().first { it.type == requireArguments().getString(ARG_TAB_TYPE) }
        view.findViewById<TextView>(R.id.listTitle).text = tab.name
        val layoutManager = WrapContentGridLayoutManager(context, resources.getInteger(R.integer.v_best_span_total))
        val adapter = HomeTabItemAdapter<UserSelectable>(requireContext(), layoutManager.spanCount)
        // Reads the grid preference, defaulting to grid, and redraws. It is kept as a value so the
        // generic event observer can run it again.
        val listFormatChanged = {
            adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
            adapter.refreshLayoutForNativeAds(requireContext())
        }
        // Runs before setItems so the first bind already uses the stored mode.
        listFormatChanged()
        adapter.setItems(requireContext(), tab.items)
        adapter.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            override fun onFavoriteClicked(item: Any) = viewModel.toggleFavorite(item as UserSelectable) {}
            override fun onItemClicked(item: Any) = activityViewModel.userClickedItem(item, null)
            override fun onItemLongClicked() {}
        }
        // With a span total of 3, grid mode gives each tile 1 span, three per row, and list mode
        // gives each row all 3.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = adapter.getSpanSize(resources, position)
        }
        view.findViewById<RecyclerView>(R.id.resultsShortList).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        viewModel.playerState.observe(viewLifecycleOwner, ListPlayerStateObserver(adapter))
        // Both observers are tied to the view lifecycle and end when the view is destroyed.
        viewModel.genericEvent.observe(viewLifecycleOwner, ListGenericEventObserver(adapter, listFormatChanged))
    }

    companion object {
        const val ARG_TAB_TYPE = "tabType"
    }
}
