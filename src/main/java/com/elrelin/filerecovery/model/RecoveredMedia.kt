/*
 * Holds a recovered media item's name, path, date, size and duration, all as strings.
 */
package com.elrelin.filerecovery.model

data class RecoveredMedia(
    val name: String,
    val path: String,
    val date: String,
    val size: String,
    val duration: String
)
