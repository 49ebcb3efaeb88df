// Replacement for the platform's country content repository: the app country's regions and the
// stations of each, from the catalogue.
package com.appgeneration.ituner.repositories

import com.appgeneration.mytuner.dataprovider.db.objects.Radio
import com.appgeneration.mytuner.dataprovider.db.objects.Region

class CountryContentRepository {

    fun getRegions(): List<Region> = Catalogue.regions()

    fun getStations(regionId: Long): List<Radio> = Catalogue.stations().filter { it.regionId == regionId }
}
