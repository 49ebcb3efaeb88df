// Replacement for the com.appgeneration.android fragment helpers (not served by any registry):
// a view binding property cleared with the fragment's view, and actions run when the view goes.
package com.appgeneration.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Runs [action] once, when the fragment's current view is destroyed. */
fun Fragment.observeOnDestroyView(action: () -> Unit) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            action()
        }
    })
}

/** A binding that holds for the fragment's current view; reading it without a view throws. */
fun <T : Any> Fragment.viewBinding(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is only set while the fragment has a view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.observeOnDestroyView { this.value = null }
    }
}
