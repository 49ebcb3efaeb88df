package com.tordato.countryradios.fragments

/** The arguments of searchResultsFullFragment: the content type to list (1 stations, 2 podcasts). */
data class SearchResultsFullFragmentArgs(val contentType: Int)
