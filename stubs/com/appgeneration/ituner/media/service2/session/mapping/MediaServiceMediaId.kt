// Replacement for the platform's media id mapping (not served by any registry): a media id such
// as "radio:12" is the item's kind and its catalogue id.
package com.appgeneration.ituner.media.service2.session.mapping

data class MediaServiceMediaId(val type: String, val id: Long) {

    val mediaId: String
        get() = "$type:$id"

    companion object {
        @JvmStatic
        fun fromMediaId(mediaId: String?): MediaServiceMediaId? {
            val parts = mediaId?.split(':') ?: return null
            val id = parts.getOrNull(1)?.toLongOrNull() ?: return null
            return if (parts.size == 2) MediaServiceMediaId(parts[0], id) else null
        }
    }
}
