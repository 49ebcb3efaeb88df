// Replacement for the platform's data objects (com.appgeneration.mytuner.dataprovider, not served
// by any registry): what the media service can play, by its media id ("radio:1", "episode:101").
package com.appgeneration.mytuner.dataprovider.db.objects

interface Playable {
    val mediaID: String
}
