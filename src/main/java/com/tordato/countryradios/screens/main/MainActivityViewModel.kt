package com.tordato.countryradios.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The user's actions that the activity carries out: open search, play or open an item. */
class MainActivityViewModel : ViewModel() {

    sealed class UserAction {
        object ClickedSearchBar : UserAction()
        class ClickedItem(val item: Any, val statisticsOpenSource: String?) : UserAction()
    }

    fun interface Action {
        fun call()
    }

    private val mutableUserAction = MutableLiveData<UserAction?>()

    /** Each action is delivered once; a new observer then only sees null. */
    val userAction: LiveData<UserAction?> = mutableUserAction

    val onSearchClicked = Action { send(UserAction.ClickedSearchBar) }

    fun userClickedItem(item: Any, statisticsOpenSource: String?) = send(UserAction.ClickedItem(item, statisticsOpenSource))

    private fun send(action: UserAction) {
        mutableUserAction.value = action
        mutableUserAction.value = null
    }
}
