package com.tordato.countryradios.base.viewmodel

import androidx.lifecycle.MutableLiveData

/** The state of a request that the screens render: loading, its data, or its failure. */
sealed class AppAsyncRequest<out T> {
    object Loading : AppAsyncRequest<Nothing>()
    data class Success<out T>(val data: T) : AppAsyncRequest<T>()
    data class Failed(val error: Throwable) : AppAsyncRequest<Nothing>()
}

/** Sets Loading, then the loaded data, or Failed when loading throws. */
fun <T> MutableLiveData<AppAsyncRequest<T>>.load(loader: () -> T) {
    value = AppAsyncRequest.Loading
    value = try {
        AppAsyncRequest.Success(loader())
    } catch (e: Exception) {
        AppAsyncRequest.Failed(e)
    }
}
