/*
 * Holds the views of the podcast detail layout: a toolbar, a header with icon and description, the
 * episode list, and the loading and message views, each looked up by id once when the binding is
 * constructed.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import radio.algerie.gratuite.R

/** View binding of cr_fragment_podcast_detail (written by hand: no Gradle generates it here). */
class CrFragmentPodcastDetailBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val headerLayout: View = root.findViewById(R.id.header_layout)
    val ivPodcastIcon: ImageView = root.findViewById(R.id.iv_podcast_icon)
    val tvPodcastDescription: TextView = root.findViewById(R.id.tv_podcast_description)
    val rvEpisodes: RecyclerView = root.findViewById(R.id.rv_episodes)
    val pbLoading: ProgressBar = root.findViewById(R.id.pb_loading)
    val tvMessage: TextView = root.findViewById(R.id.tv_message)

    companion object {
        // Inflates the layout and binds its root, so every lookup runs here, before the caller
        // touches any field.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CrFragmentPodcastDetailBinding(inflater.inflate(R.layout.cr_fragment_podcast_detail, parent, attachToParent))
    }
}
