/*
 * Serializable so it can travel in Intents and Bundles; listPhoto starts empty and lastModified
 * starts at 0.
 */
package com.elrelin.filerecovery.recoveryphoto.model

import java.io.Serializable

/** The images found in one folder (strFolder), newest first. */
class AlbumPhoto : Serializable {
    var strFolder: String? = null
    var lastModified: Long = 0
    var listPhoto: ArrayList<PhotoModel> = ArrayList()
}
