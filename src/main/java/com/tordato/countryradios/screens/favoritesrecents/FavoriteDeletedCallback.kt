/*
 * Shows the "favorite deleted" snackbar with an undo action once the callback receives a not-busy
 * flag.
 */
package com.tordato.countryradios.screens.favoritesrecents

import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.ui.SnackbarUtils
import radio.algerie.gratuite.R

class FavoriteDeletedCallback(private val fragment: RecentsFragment,
                              private val item: UserSelectable) : (Boolean) -> Unit {

    override fun invoke(isBusy: Boolean) {
        val view = fragment.view
        // Nothing is shown while busy or after the fragment's view is gone, since the snackbar
        // needs a live view to attach to.
        if (view != null && !isBusy) {
            val msg = fragment.getString(R.string.TRANS_FAVORITE_DELETED)
            val actionMsg = fragment.getString(R.string.TRANS_FAVORITE_DELETED_UNDO)
            // The snackbar lasts 10000 ms, and its undo action gets the same fragment and item so
            // the deletion can be reversed.
            SnackbarUtils.showAction(view, msg, 10000, actionMsg,
                    FavoriteUndoAction(fragment, item))
        }
    }

}
