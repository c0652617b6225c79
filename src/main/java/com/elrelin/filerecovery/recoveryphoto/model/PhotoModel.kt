/*
 * Serializable so it can travel in Intents and Bundles; isCheck starts false and is not a
 * constructor parameter.
 */
package com.elrelin.filerecovery.recoveryphoto.model

import java.io.Serializable

/** One image found by the scan; isCheck is its selection on the photo screen. */
class PhotoModel(var pathPhoto: String, var lastModified: Long, var sizePhoto: Long) : Serializable {
    var isCheck = false
}
