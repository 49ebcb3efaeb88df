/*
 * Shows the favourites as a single-column list without stars and lets the user drag rows up or
 * down. Each move step updates the shared list, tells the adapter and saves the full order.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import radio.algerie.gratuite.R

/** The favourites in a list: dragging one moves it, and each move saves the new order. */
class ReorderFavoritesFragment : Fragment(R.layout.cr_fragment_playables_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = UserContentRepository()
        // A mutable copy, read once. The adapter keeps this same list, so the moves made here are
        // what it binds.
        val favorites = repository.getFavorites().toMutableList()
        val adapter = HomeTabItemAdapter<UserSelectable>(requireContext(), 1)
        adapter.isGridModeEnabled = false
        adapter.showsFavorite = false
        adapter.setItems(requireContext(), favorites)
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.TRANS_HOME_HEADER_FAVORITES)
        val list = view.findViewById<RecyclerView>(R.id.resultsShortList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The drag flags are UP and DOWN and the swipe flags are 0, so rows can only be dragged
        // and onSwiped is never called.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // Example with [A, B, C] moving from 0 to 2: removeAt(0) yields A and leaves [B,
                // C], then add(2, A) gives [B, C, A].
                favorites.add(to.adapterPosition, favorites.removeAt(from.adapterPosition))
                adapter.notifyItemMoved(from.adapterPosition, to.adapterPosition)
                // Called on every step of a drag, so the order is saved once for each row passed.
                repository.saveFavoritesOrder(favorites)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(list)
    }
}
