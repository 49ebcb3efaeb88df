// Replacement for the platform's search repository: the catalogue's stations and podcasts whose
// name holds the query, case aside. A blank query matches nothing.
package com.appgeneration.ituner.repositories.search

import com.appgeneration.ituner.repositories.Catalogue
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.appgeneration.mytuner.dataprovider.db.objects.Radio

data class SearchResults(val stations: List<Radio>, val podcasts: List<Podcast>)

object SearchRepositoryImpl {

    fun search(query: String): SearchResults {
        val text = query.trim()
        if (text.isEmpty()) return SearchResults(emptyList(), emptyList())
        return SearchResults(
            Catalogue.stations().filter { it.name.contains(text, ignoreCase = true) },
            Catalogue.podcasts().filter { it.name.contains(text, ignoreCase = true) }
        )
    }
}
