// Stand-in for Firebase Crashlytics, which no registry reachable here serves: recorded exceptions
// are only written to the log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recorded", throwable)
    }

    companion object {
        const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
