/*
 * Serializable so it can travel in Intents and Bundles; listAudio starts empty and lastModified
 * starts at 0.
 */
package com.elrelin.filerecovery.recoveryaudio.model

import java.io.Serializable

/** The audio files found in one folder (strFolder), newest first. */
class AlbumAudio : Serializable {
    var strFolder: String? = null
    var lastModified: Long = 0
    var listAudio: ArrayList<AudioModel> = ArrayList()
}
