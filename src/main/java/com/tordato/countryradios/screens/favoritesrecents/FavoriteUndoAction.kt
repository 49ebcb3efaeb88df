package com.tordato.countryradios.screens.favoritesrecents

import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable

/** The undo of a removed favourite: stars the item again. */
class FavoriteUndoAction(private val fragment: RecentsFragment,
                         private val item: UserSelectable) : () -> Unit {

    override fun invoke() = fragment.viewModel.toggleFavorite(item) {}
}
