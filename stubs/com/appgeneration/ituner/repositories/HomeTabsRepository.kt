// Replacement for the platform's home tabs repository: the home screen's tabs and their items,
// from the catalogue.
package com.appgeneration.ituner.repositories

import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable

data class HomeTab(val type: String, val name: String, val items: List<UserSelectable>)

class HomeTabsRepository {

    fun getTabs(): List<HomeTab> = Catalogue.homeTabs().map { (type, name, ids) ->
        HomeTab(type, name, ids.mapNotNull { Catalogue.find(it) })
    }
}
