/*
 * Serializable so it can travel in Intents and Bundles; listDocument starts empty and lastModified
 * starts at 0.
 */
package com.elrelin.filerecovery.recoverydocument.model

import java.io.Serializable

/** The documents found in one folder (strFolder), newest first. */
class AlbumDocument : Serializable {
    var strFolder: String? = null
    var lastModified: Long = 0
    var listDocument: ArrayList<DocumentModel> = ArrayList()
}
