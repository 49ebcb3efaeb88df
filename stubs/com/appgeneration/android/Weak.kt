// Replacement for the com.appgeneration.android helpers (not served by any registry): weak
// references to a screen, so long-lived callbacks do not keep it alive.
@file:JvmName("Weak")

package com.appgeneration.android

import java.lang.ref.WeakReference

val <T> T.weak: WeakReference<T>
    @JvmName("weakProperty") get() = WeakReference(this)

@JvmName("weakOfReceiver")
fun <T> T.getWeak(): WeakReference<T> = WeakReference(this)

fun <T> getWeak(referent: T): WeakReference<T> = WeakReference(referent)
