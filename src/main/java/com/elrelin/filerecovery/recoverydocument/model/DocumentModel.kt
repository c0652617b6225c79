/*
 * Serializable so it can travel in Intents and Bundles; isCheck starts false and is not one of the
 * constructor parameters.
 */
package com.elrelin.filerecovery.recoverydocument.model

import java.io.Serializable

/** One document found by the scan; isCheck is its selection on the document screen. */
class DocumentModel(var pathDocument: String, var lastModified: Long, var sizeDocument: Long) : Serializable {
    var isCheck = false
}
