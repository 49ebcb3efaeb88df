/*
 * Feeds Region objects to a spinner and shows each one by its name, both in the closed spinner and
 * in its drop-down. It reports the region's id as the row id, so the spinner's selected id is a
 * region id.
 */
package com.tordato.countryradios.screens.stations

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.appgeneration.mytuner.dataprovider.db.objects.Region

/**
 * The country's regions, shown by name. A row's id is its region's id, which the fragment stores
 * as the chosen region.
 */
class RegionSpinnerAdapter(
    context: Context,
    resource: Int,
    dropDownResource: Int,
    private val textViewResourceId: Int
) : ArrayAdapter<Region>(context, resource, textViewResourceId) {

    init {
        setDropDownViewResource(dropDownResource)
    }

    override fun getItemId(position: Int) = getItem(position)!!.id

    override fun hasStableIds() = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        named(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        named(super.getDropDownView(position, convertView, parent), position)

    /**
     * super has already filled the text view from the item's toString(); this overwrites that text
     * with the region's name.
     */
    private fun named(view: View, position: Int) = view.apply {
        findViewById<TextView>(textViewResourceId).text = getItem(position)!!.name
    }
}
