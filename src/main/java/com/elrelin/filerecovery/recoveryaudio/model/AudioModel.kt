/*
 * Serializable so it can travel in Intents and Bundles; isCheck starts false and is not a
 * constructor parameter.
 */
package com.elrelin.filerecovery.recoveryaudio.model

import java.io.Serializable

/** One audio file found by the scan; isCheck is its selection on the audio screen. */
class AudioModel(var pathAudio: String, var lastModified: Long, var sizeAudio: Long) : Serializable {
    var isCheck = false
}
