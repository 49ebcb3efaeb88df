/*
 * Shows one podcast's detail screen: a toolbar with its title and a favorite toggle, a header with
 * description and artwork, and a grid of episodes filled from the view model's detailRequest. The
 * podcast is read from the navigation arguments in onViewCreated, and only after that is viewModel
 * first touched, because its factory reads that field. A media browser connection is built in
 * onViewCreated, connected in onStart and disconnected in onStop. Its listeners keep isPlaying and
 * currentPlayable current and push both to the adapter to mark the playing episode. A
 * user-selected broadcast receiver and a billing purchase listener share that same start–stop
 * window.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.appgeneration.android.getWeak
import com.appgeneration.android.fragment.observeOnDestroyView
import com.appgeneration.android.fragment.viewBinding
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.media.service2.session.PlaybackStateUtils
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.R
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentPodcastDetailBinding
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

class PodcastDetailFragment : Fragment() {

    /**
     * The factory runs on first access to viewModel and reads podcast, which is only assigned in
     * onViewCreated, so viewModel must not be touched before then. Without a podcast it loads an
     * empty detail.
     */
    val viewModel: PodcastDetailViewModel by viewModels {
        PodcastDetailViewModel.Factory(podcast)
    }

    var podcast: Podcast? = null

    /**
     * Last known media item and playing flag. Metadata and playback state arrive in separate
     * callbacks, so each callback updates one value and reuses the stored other one when calling
     * updateSelected.
     */
    var currentPlayable: MediaServiceMediaId? = null
    var isPlaying = false

    /**
     * Stays null until onViewCreated finds the favorite menu item, so refreshFavoriteIcon does
     * nothing before then.
     */
    var favoriteIcon: MenuItem? = null

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so connect()
     * and disconnect() find it set.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    /**
     * Built on first use, which is also when the lazy analyticsManager is first resolved.
     */
    val favoritesUseCase by lazy {
        RecentFavoritesUseCase(
            UserContentRepository(),
            PodcastsRepository.getInstance(),
            analyticsManager
        )
    }

    val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }
    val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            // Posting to the main looper makes PurchaseRunnable run on the main thread, whatever
            // thread the billing module calls back on.
            Handler(Looper.getMainLooper()).post(PurchaseRunnable(this@PodcastDetailFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CrFragmentPodcastDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE") {
                // The intent is used only as a signal: the favorite state is read again from the
                // DAO session for the current podcast.
                refreshFavoriteIcon(UserSelectedEntity.isFavorite(MyApplication.getInstance().daoSession, podcast))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        EventsHelper.registerReceiver(context, eventsReceiver, "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE")
        billingModule.addPurchaseListener(purchaseListener)
    }

    /**
     * Undoes the three registrations made in onStart, so each start is balanced by exactly one
     * stop.
     */
    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
        EventsHelper.unregisterReceiver(context, eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    /**
     * Assigned in onCreateView and read in onViewCreated, which runs after it.
     */
    var binding: CrFragmentPodcastDetailBinding by viewBinding()

    var episodesAdapter: PodcastDetailAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, podcast stays null: the header is hidden and the view model factory
        // receives null.
        arguments?.let {
            val safeArgs = PodcastDetailFragmentArgs.fromBundle(it)
            podcast = safeArgs.argPodcast
        }

        binding.run {
            toolbar.run {
                inflateMenu(R.menu.v_podcast_menu)
                setNavigationIcon(R.drawable.cr_grid_action_back)
                setNavigationOnClickListener(NavigationClickListener(this@PodcastDetailFragment))

                title = podcast?.getTitle(requireContext())
                setVisibility(View.VISIBLE)
                val menuItem = binding.toolbar.menu.findItem(R.id.action_favorite)
                this@PodcastDetailFragment.observeOnDestroyView(InitToolbarDestroyCallback(this@PodcastDetailFragment))
                menuItem.setOnMenuItemClickListener(FavoriteClickListener(this@PodcastDetailFragment))
                favoriteIcon = menuItem
                // Sets the initial icon right after favoriteIcon is assigned. Later changes come
                // from the click listener or the broadcast receiver.
                refreshFavoriteIcon(UserSelectedEntity.isFavorite(MyApplication.getInstance().daoSession, podcast))
                setHasOptionsMenu(true)
                // Let a long podcast title scroll in the toolbar
                children.filterIsInstance<TextView>().firstOrNull()?.apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    isSelected = true
                    // A marquee only animates while the view is selected. A repeat limit of -1
                    // makes it loop without end.
                    marqueeRepeatLimit = -1
                }
            }


            // run returns the Unit from Picasso's into call, which is not null, so the elvis
            // branch runs only when podcast is null.
            podcast?.run {
                tvPodcastDescription.text = podcast!!.description
                Picasso
                    .get()
                    .load(podcast!!.getImageURL(true))
                    .fit()
                    .centerCrop()
                    .into(ivPodcastIcon)
            } ?: run {
                tvPodcastDescription.text = ""
                headerLayout.visibility = View.GONE
            }

            // Set up recycler view
            val spanCount = resources.getInteger(R.integer.v_best_span_total)
            val layoutManager = WrapContentGridLayoutManager(context, spanCount)
            // The span count comes from a resource, so it can differ by screen configuration. The
            // lookup decides how many spans each position takes.
            layoutManager.setSpanSizeLookup(InitRecyclerViewSpanSizeLookup(this@PodcastDetailFragment))

            episodesAdapter = PodcastDetailAdapter(requireContext())
                .apply {
                    this@PodcastDetailFragment.observeOnDestroyView(InitRecyclerViewDestroyCallback(this@PodcastDetailFragment))
                    onItemActionListener = InitRecyclerViewItemActionListener(this@PodcastDetailFragment)
                }
            rvEpisodes.layoutManager = layoutManager
            rvEpisodes.adapter = episodesAdapter
        }

        // First access to viewModel, made after podcast was assigned above. Observing with
        // viewLifecycleOwner ties updates to the view, not to the fragment.
        viewModel.detailRequest.observe(viewLifecycleOwner, PodcastDetailObserver(this))

        // Media Browser connection & tracking
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)
        // The listeners hold the fragment weakly and skip their work once it has been collected,
        // so the connection does not keep the fragment alive.
        mediaBrowserConnection.setConnectionListener(ConnectionListener(getWeak(this)))
        mediaBrowserConnection.addMediaControllerListener(DataListener(getWeak(this)))
    }

    /**
     * Maps the flag to a filled or outline icon. It is called from onViewCreated and from the
     * broadcast receiver, and the click listener may call it too.
     */
    fun refreshFavoriteIcon(isPodcastFavorite: Boolean) {
        val favoriteRes = if (isPodcastFavorite) {
            R.drawable.cr_grid_action_favorite_filled
        } else R.drawable.cr_grid_action_favorite

        favoriteIcon?.setIcon(favoriteRes)
    }

    class ConnectionListener(
        val owner: WeakReference<PodcastDetailFragment>
    ) : MyMediaBrowserConnection.ConnectionListener {
        /**
         * Reads the controller's current state when the connection opens, so the adapter marks the
         * right episode before any change callback arrives.
         */
        override fun onConnected() {
            owner.get()?.run {
                val mediaController = mediaBrowserConnection.mediaController
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                episodesAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        /**
         * Takes the same snapshot as onConnected, read from the same controller reference.
         */
        override fun onDisconnected() {
            owner.get()?.run {
                val mediaController = mediaBrowserConnection.mediaController
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                currentPlayable = MediaMetadataUtils.fromMetadataToId(mediaController.metadata)
                episodesAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }

    class DataListener(
        val owner: WeakReference<PodcastDetailFragment>
    ) : MyMediaBrowserConnection.DataListener {
        /**
         * Only the media id changes here. The stored isPlaying is reused, so a new track keeps its
         * play/pause marking until a state change arrives.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.run {
                currentPlayable = MediaMetadataUtils.fromMetadataToId(metadata)
                episodesAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        /**
         * A null or non-playing state makes isPlaying false. The current item stays the same, so
         * only its playing mark changes.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.run {
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(state)
                episodesAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }
    }
}
