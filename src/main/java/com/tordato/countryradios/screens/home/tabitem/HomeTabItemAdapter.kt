/*
 * Binds UserSelectable items to grid tiles or list rows, switching the view type on
 * isGridModeEnabled. The highlight comes from updateSelected, which the player state observer
 * feeds. The star state is read from UserContentRepository on each bind, and taps go to
 * onItemActionListener. Every setter redraws the whole list with notifyDataSetChanged.
 */
package com.tordato.countryradios.screens.home.tabitem

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import radio.algerie.gratuite.R

/**
 * The rows of the home tabs, stations, podcasts, favourites and recents: a grid of tiles or a list
 * of rows with the favourite star. The playing item is highlighted.
 */
class HomeTabItemAdapter<T : UserSelectable>(private val context: Context, private val spanCount: Int) :
    RecyclerView.Adapter<HomeTabItemAdapter.ItemViewHolder>() {

    interface OnItemActionListener {
        fun onFavoriteClicked(item: Any)
        fun onItemClicked(item: Any)
        fun onItemLongClicked()
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_image)
        val title: TextView = view.findViewById(R.id.item_title)
        /**
         * Null when the inflated layout has no item_favorite view; binding then skips the star.
         */
        val favorite: ImageView? = view.findViewById(R.id.item_favorite)
    }

    var onItemActionListener: OnItemActionListener? = null
    var isGridModeEnabled = true
    /** False in lists that give no favourite action: their rows show no star. */
    var showsFavorite = true
    private var items: List<T> = emptyList()
    private var isPlaying = false
    private var selected: MediaServiceMediaId? = null
    private val userContentRepository = UserContentRepository()

    /** A grid tile takes one span, a list row the whole width. */
    fun getSpanSize(resources: Resources, position: Int) = if (isGridModeEnabled) 1 else spanCount

    /**
     * Keeps the given list itself rather than a copy, so changes to a mutable list show on the
     * next bind.
     */
    fun setItems(context: Context, items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Redraws all rows, since both the old and the new highlighted rows may change.
     */
    fun updateSelected(isPlaying: Boolean, playable: MediaServiceMediaId?) {
        this.isPlaying = isPlaying
        selected = playable
        notifyDataSetChanged()
    }

    fun updateAllViews() = notifyDataSetChanged()

    /** Lays the rows out again for the current mode. The ad stand-in gives no native ad rows. */
    fun refreshLayoutForNativeAds(context: Context) = notifyDataSetChanged()

    override fun getItemCount() = items.size

    /**
     * The view type is the layout id, which onCreateViewHolder inflates directly, so a mode switch
     * changes every row's type.
     */
    override fun getItemViewType(position: Int) = if (isGridModeEnabled) R.layout.cr_item_grid else R.layout.cr_item_list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.getTitle(context)
        holder.image.setImageResource(R.drawable.ic_item_placeholder)
        // Highlighted only when playback is on and the ids match; a paused station is not
        // highlighted.
        val playing = isPlaying && selected?.mediaId == item.mediaID
        holder.itemView.isSelected = playing
        // Clearing to 0, which is transparent, matters because holders are recycled and may carry
        // an old highlight.
        holder.itemView.setBackgroundColor(if (playing) ContextCompat.getColor(context, R.color.v_best_color_selected) else 0)
        // Listeners are set on every bind so they capture the item now at this position.
        holder.itemView.setOnClickListener { onItemActionListener?.onItemClicked(item) }
        holder.itemView.setOnLongClickListener {
            onItemActionListener?.onItemLongClicked()
            // Returning true consumes the long click.
            true
        }
        holder.favorite?.let { star ->
            star.visibility = if (showsFavorite) View.VISIBLE else View.GONE
            // An id that fromMediaId can't parse counts as not favourite; the repository is
            // queried on each bind.
            val favorite = MediaServiceMediaId.fromMediaId(item.mediaID)?.let { userContentRepository.isFavorite(it) } ?: false
            star.setImageResource(if (favorite) R.drawable.mytuner_vec_star_filled else R.drawable.mytuner_vec_star)
            star.setOnClickListener { onItemActionListener?.onFavoriteClicked(item) }
        }
    }
}
