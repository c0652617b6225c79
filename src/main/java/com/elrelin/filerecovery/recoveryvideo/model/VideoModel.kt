/*
 * Serializable so it can travel in Intents and Bundles. All five constructor values are mutable,
 * and isCheck starts false outside the constructor.
 */
package com.elrelin.filerecovery.recoveryvideo.model

import java.io.Serializable

/**
 * One video found by the scan: its extension (the text after the last dot of the path) and its
 * MIME type (FileTypeChecker.getFileType); isCheck is its selection on the video screen.
 */
class VideoModel(
    var pathVideo: String,
    var lastModified: Long,
    var sizeVideo: Long,
    var extension: String,
    var mimeType: String
) : Serializable {
    var isCheck = false
}
