/*
 * Binds the sliding player: its root, a close button and a nested player detail binding whose
 * three views are looked up inside the player_detail view rather than from the root.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import radio.algerie.gratuite.R

/** View binding of v_best_fragment_sliding_player (written by hand: no Gradle generates it here). */
class VBestFragmentSlidingPlayerBinding(val root: LinearLayout, val ibSpClose: Button, val playerDetail: VBestPlayerDetailBinding) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VBestFragmentSlidingPlayerBinding {
            // The cast requires the layout's root to be a LinearLayout; with attachToParent true,
            // inflate returns parent, and the cast is then applied to parent instead.
            val root = inflater.inflate(R.layout.v_best_fragment_sliding_player, parent, attachToParent) as LinearLayout
            // Scoping the next three lookups to detail keeps them inside that subtree.
            val detail = root.findViewById<View>(R.id.player_detail)
            return VBestFragmentSlidingPlayerBinding(
                root, root.findViewById(R.id.ib_sp_close),
                VBestPlayerDetailBinding(detail.findViewById(R.id.tv_sp_station_name), detail.findViewById(R.id.ib_sp_station_favs), detail.findViewById(R.id.ib_sp_settings))
            )
        }
    }
}

/** View binding of v_best_player_detail. */
class VBestPlayerDetailBinding(val tvSpStationName: TextView, val ibSpStationFavs: ImageButton, val ibSpSettings: Button)
