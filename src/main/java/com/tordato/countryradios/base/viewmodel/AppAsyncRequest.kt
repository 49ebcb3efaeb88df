package com.tordato.countryradios.base.viewmodel

/** The state of a request that the screens render: loading, its data, or its failure. */
sealed class AppAsyncRequest<out T> {
    object Loading : AppAsyncRequest<Nothing>()
    data class Success<out T>(val data: T) : AppAsyncRequest<T>()
    data class Failed(val error: Throwable) : AppAsyncRequest<Nothing>()
}
