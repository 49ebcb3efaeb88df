// Replacement for the platform's session helpers: which item a session's metadata describes.
package com.appgeneration.ituner.media.service2.session

import android.support.v4.media.MediaMetadataCompat
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId

object MediaMetadataUtils {
    @JvmStatic
    fun fromMetadataToId(metadata: MediaMetadataCompat?): MediaServiceMediaId? =
        MediaServiceMediaId.fromMediaId(metadata?.description?.mediaId)
}
