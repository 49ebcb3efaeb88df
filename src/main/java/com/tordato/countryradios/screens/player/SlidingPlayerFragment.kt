package com.tordato.countryradios.screens.player

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.repositories.UserContentRepository
import com.tordato.countryradios.databinding.VBestFragmentSlidingPlayerBinding
import radio.algerie.gratuite.R

/** The player: what plays, its favourite star, the settings and close buttons. */
class SlidingPlayerFragment : Fragment() {

    interface SlidingPanelActionListener {
        fun closePanel()
    }

    var binding: VBestFragmentSlidingPlayerBinding by viewBinding()
        private set
    val mainContentRepository = UserContentRepository()
    private lateinit var connection: MyMediaBrowserConnection

    val mediaController: MediaControllerCompat?
        get() = connection.mediaController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VBestFragmentSlidingPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playerDetail.ibSpStationFavs.setOnClickListener(FavoriteClickListener(this))
        binding.playerDetail.ibSpSettings.setOnClickListener(SettingsClickListener(this))
        binding.ibSpClose.setOnClickListener { (activity as? SlidingPanelActionListener)?.closePanel() }
        connection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        connection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected() = showMetadata(mediaController?.metadata)
            override fun onDisconnected() {}
        })
        connection.addMediaControllerListener(object : MyMediaBrowserConnection.DataListener {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) = showMetadata(metadata)
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {}
        })
    }

    override fun onStart() {
        super.onStart()
        connection.connect()
    }

    override fun onStop() {
        super.onStop()
        connection.disconnect()
    }

    private fun showMetadata(metadata: MediaMetadataCompat?) {
        if (view == null) return
        val id = MediaMetadataUtils.fromMetadataToId(metadata) ?: return
        binding.playerDetail.tvSpStationName.text = metadata?.description?.title
        val favorite = mainContentRepository.isFavorite(id)
        binding.playerDetail.ibSpStationFavs.setImageResource(if (favorite) R.drawable.mytuner_vec_star_filled else R.drawable.mytuner_vec_star)
    }
}
