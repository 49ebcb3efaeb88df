// Replacement for the platform's Application class (com.appgeneration.ituner, not served by any
// registry): the app-wide services the screens reach through getInstance().
package com.appgeneration.ituner

import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.appgeneration.coreprovider.billing.BillingModule
import com.appgeneration.ituner.analytics2.AnalyticsManager2
import com.appgeneration.ituner.repositories.HomeTabsRepository

open class MyApplication : Application() {

    val analyticsManager: AnalyticsManager2
        get() = AnalyticsManager2.getInstance()

    val billingModule: BillingModule
        get() = BillingModule.getInstance()

    val homeTabsRepository = HomeTabsRepository()

    /** Where the user's own content (favourites, recents) is kept. */
    val daoSession: SharedPreferences by lazy { getSharedPreferences("user_content", MODE_PRIVATE) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun isTablet(): Boolean =
        resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun isAndroidTV(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance
    }
}
