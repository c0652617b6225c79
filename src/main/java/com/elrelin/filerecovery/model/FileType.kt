/*
 * Code such as RestoreResultActivity compares raw Ints with these values, so it is each number,
 * not the name, that must stay fixed.
 */
package com.elrelin.filerecovery.model

/**
 * The five kinds of data a scan can look for. The type numbers travel in intents ("type" extra)
 * and are the scan type of MainActivity.startScan, so none of them may equal MainActivity's
 * INITIAL_DIALOG_TYPE (3) or one of its request codes.
 */
enum class FileType(val type: Int) {
    PHOTO(0),
    VIDEO(1),
    AUDIO(2),
    DOCUMENT(4),
    CONTACT(5)
}
