// Stand-in for the Google Cast volume helper (com.appgeneration.coreprovider.cast): there is never
// a cast session, so no key event is consumed and the volume keys reach the activity.
package com.appgeneration.coreprovider.cast

import android.view.KeyEvent

object GoogleCastVolumeHelper {
    fun processVolumeEvents(event: KeyEvent): Boolean = false
}
