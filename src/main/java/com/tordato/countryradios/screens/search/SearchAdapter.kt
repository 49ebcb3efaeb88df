package com.tordato.countryradios.screens.search

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/**
 * The rows of the search results: those of the home lists (HomeTabItemAdapter, which this hands
 * every row to), with a tap on a row reported to [onItemActionListener].
 */
class SearchAdapter(private val context: Context, spanCount: Int) : RecyclerView.Adapter<HomeTabItemAdapter.ItemViewHolder>() {

    private val rows = HomeTabItemAdapter<UserSelectable>(context, spanCount)

    var onItemActionListener: ((Any) -> Unit)? = null

    var isGridModeEnabled by rows::isGridModeEnabled

    init {
        rows.showsFavorite = false
        rows.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            override fun onItemClicked(item: Any) {
                onItemActionListener?.invoke(item)
            }

            // Search gives no favourite action, so its rows show no star.
            override fun onFavoriteClicked(item: Any) {}

            override fun onItemLongClicked() {}
        }
        // Every change of the rows redraws this list.
        rows.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    fun getSpanSize(position: Int) = rows.getSpanSize(context.resources, position)

    fun setItems(context: Context, items: List<UserSelectable>) = rows.setItems(context, items)

    fun updateSelected(isPlaying: Boolean, playable: MediaServiceMediaId?) = rows.updateSelected(isPlaying, playable)

    fun updateAllViews() = rows.updateAllViews()

    fun refreshLayoutForNativeAds(context: Context) = rows.refreshLayoutForNativeAds(context)

    /** Called when the list's view goes: taps no longer reach the listener. */
    fun onDestroy() {
        onItemActionListener = null
    }

    override fun getItemCount() = rows.itemCount

    override fun getItemViewType(position: Int) = rows.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: HomeTabItemAdapter.ItemViewHolder, position: Int) = rows.onBindViewHolder(holder, position)
}
