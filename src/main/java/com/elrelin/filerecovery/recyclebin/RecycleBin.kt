/*
 * Builds every bin path from one map of type to folder name, so types, folderOf and list always
 * agree. RepeatService calls moveInto to put a kept copy into the bin. RecycleBinActivity calls
 * list to show the bin and moveInto to take a file back out.
 */
package com.elrelin.filerecovery.recyclebin

import app.settings.FileUtils
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.model.RecycleBinFile
import java.io.File
import java.io.IOException
import task.RestoreTask

/**
 * The recycle bin on disk: the RestorePhoto, RestoreVideo and RestoreAudio folders that
 * MainActivity creates under the documents path, one per file type.
 */
object RecycleBin {
    /**
     * A linked map keeps the photo, video, audio order for types and list. getValue in folderOf
     * throws for any other type, such as DOCUMENT.
     */
    private val folderNames = linkedMapOf(
        FileType.PHOTO.type to "RestorePhoto",
        FileType.VIDEO.type to "RestoreVideo",
        FileType.AUDIO.type to "RestoreAudio"
    )

    /** The types the bin keeps: photo, video and audio. */
    @JvmStatic
    val types: Set<Int>
        get() = folderNames.keys

    /** The bin folder of a photo, video or audio type. */
    @JvmStatic
    fun folderOf(type: Int): File = File(FileUtils.getDocumentsPath(folderNames.getValue(type)))

    /** The files in the bin (hidden ones skipped), newest first. */
    @JvmStatic
    fun list(): List<RecycleBinFile> {
        val items = ArrayList<RecycleBinFile>()
        for (type in folderNames.keys) {
            for (file in FileUtils.listFiles(folderOf(type).path)) {
                if (file.isFile && !file.name.startsWith(".")) {
                    items.add(RecycleBinFile(file, type))
                }
            }
        }
        // Sorting only after all three folders are read interleaves the types by date.
        items.sortByDescending { it.file!!.lastModified() }
        return items
    }

    /**
     * Moves source into folder (made when missing) as name, or a name not taken there yet, and
     * stamps it with the current time. Returns the new file, or null when the move failed.
     */
    @JvmStatic
    fun moveInto(source: File, folder: File, name: String = source.name): File? {
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val target = RestoreTask.freeFile(folder, name)
        if (!source.renameTo(target)) {
            // A rename cannot cross file systems (the app's private files to shared storage).
            try {
                source.copyTo(target)
            } catch (e: IOException) {
                target.delete()
                return null
            }
            source.delete()
        }
        // The new stamp makes list order files by when they entered the bin, not by their original
        // date.
        target.setLastModified(System.currentTimeMillis())
        return target
    }
}
