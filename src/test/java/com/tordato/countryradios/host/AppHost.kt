package com.tordato.countryradios.host

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import com.squareup.picasso.PicassoProvider
import com.tordato.countryradios.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import radio.algerie.gratuite.R

/**
 * The host's part, which the system plays on a device: MediaService2 answers bindService, and
 * Picasso's provider is created. Then MainActivity starts as the launcher would start it.
 */
object AppHost {

    fun start(showBatteryDialog: Boolean = false): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (!showBatteryDialog) {
            PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_battery_dialog_displayed, true)
        }
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** The text a user sees in a view tree, one line per shown text view. */
    fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }
}
