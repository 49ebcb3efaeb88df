package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.mytuner.dataprovider.db.objects.PodcastEpisode
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter.ItemViewHolder
import radio.algerie.gratuite.R

/** A podcast's episodes as list rows, without the star; the playing episode is highlighted. */
class PodcastDetailAdapter(private val context: Context) : RecyclerView.Adapter<ItemViewHolder>() {

    var onItemActionListener: ((PodcastEpisode) -> Unit)? = null
    private var items: List<PodcastEpisode> = emptyList()
    private var playing: MediaServiceMediaId? = null

    fun setItems(context: Context, items: List<PodcastEpisode>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun updateSelected(isPlaying: Boolean, playable: MediaServiceMediaId?) {
        playing = playable.takeIf { isPlaying }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cr_item_list, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val episode = items[position]
        val selected = episode.mediaID == playing?.mediaId
        holder.title.text = episode.getTitle(context)
        holder.favorite?.visibility = View.GONE
        holder.itemView.isSelected = selected
        holder.itemView.setBackgroundColor(if (selected) ContextCompat.getColor(context, R.color.v_best_color_selected) else 0)
        holder.itemView.setOnClickListener { onItemActionListener?.invoke(episode) }
    }
}
