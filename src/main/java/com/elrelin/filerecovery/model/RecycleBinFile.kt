/*
 * Mutable pair of a File and an integer type, both defaulting to null.
 */
package com.elrelin.filerecovery.model

import java.io.File

data class RecycleBinFile(var file: File? = null, var type: Int? = null)
