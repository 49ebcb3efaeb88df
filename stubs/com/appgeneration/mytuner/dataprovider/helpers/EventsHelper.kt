// Replacement for the platform's event helper (not served by any registry): app-wide events such
// as "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE", sent as broadcasts within the app.
package com.appgeneration.mytuner.dataprovider.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.appgeneration.ituner.MyApplication

object EventsHelper {

    private fun app(context: Context?): Context = context?.applicationContext ?: MyApplication.getInstance()

    @JvmStatic
    fun sendEvent(context: Context?, action: String) {
        val app = app(context)
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
    }

    @JvmStatic
    fun registerReceiver(context: Context?, receiver: BroadcastReceiver, vararg actions: String) {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        app(context).registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver) {
        app(context).unregisterReceiver(receiver)
    }
}
