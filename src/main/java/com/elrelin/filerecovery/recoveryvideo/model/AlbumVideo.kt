/*
 * Serializable so it can travel in Intents and Bundles; listVideo starts empty and lastModified
 * starts at 0.
 */
package com.elrelin.filerecovery.recoveryvideo.model

import java.io.Serializable

/** The videos found in one folder (strFolder), newest first. */
class AlbumVideo : Serializable {
    var strFolder: String? = null
    var lastModified: Long = 0
    var listVideo: ArrayList<VideoModel> = ArrayList()
}
