// Stand-in for the ad service (com.appgeneration.ituner.ad): shows no ads, only logs the calls
// under the tag "AdManager".
package com.appgeneration.ituner.ad

import android.app.Activity
import android.util.Log

class AdManager private constructor() {

    fun onCreate(activity: Activity) = Log.i(TAG, "onCreate ${activity.javaClass.simpleName}")
    fun onStart(activity: Activity, placement: Int) = Log.i(TAG, "onStart ${activity.javaClass.simpleName} $placement")
    fun onStop() = Log.i(TAG, "onStop")
    fun onDestroy() = Log.i(TAG, "onDestroy")
    fun showInterstitialForZapping() = Log.i(TAG, "interstitial for zapping: none shown")

    companion object {
        const val TAG = "AdManager"
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
