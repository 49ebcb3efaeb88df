// Replacement for the platform's favourites use case: toggles an item's favourite state through
// the user content repository.
package com.appgeneration.ituner.usecases.usercontent

import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.repositories.PodcastsRepository
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable

class RecentFavoritesUseCase(
    private val userContentRepository: UserContentRepository,
    private val podcastsRepository: PodcastsRepository,
    private val analyticsManager: AnalyticsManager2
) {
    /** True when the item is a favourite afterwards. */
    fun toggleFavorite(item: UserSelectable): Boolean = userContentRepository.toggleFavorite(item)
}
