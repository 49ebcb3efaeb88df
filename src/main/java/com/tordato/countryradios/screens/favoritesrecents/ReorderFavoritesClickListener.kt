/*
 * Opens the reorder-favorites screen when clicked, navigating through the given fragment's
 * NavController with an empty argument bundle and no navigation options.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import radio.algerie.gratuite.R

class ReorderFavoritesClickListener(private val fragment: FavoritesFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val navController: NavController = NavHostFragment.findNavController(fragment)
        navController.navigate(R.id.action_global_to_reorder_favorites, Bundle(), null)
    }

}
