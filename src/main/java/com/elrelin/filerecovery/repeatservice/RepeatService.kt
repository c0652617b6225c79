/*
 * Keeps a shadow copy of each watched media file so that a deletion can be turned into a bin
 * entry. FileObserver delivers events on its own thread, and each FolderObserver only queues work
 * on the single-thread worker. As a result, keepCopy and moveCopyToBin run one at a time in event
 * order. Copies live under filesDir/recycle_copies/<type>/ with a name built from the original's
 * path, so a delete event finds its copy by rebuilding that name.
 */
package com.elrelin.filerecovery.repeatservice

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import android.os.IBinder
import android.preference.PreferenceManager
import app.settings.AppPreferences
import app.settings.FileTypeChecker
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recyclebin.RecycleBin
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The recycle bin's watcher. While the recycle bin is enabled it watches the user's media folders:
 * each new photo, video or audio file gets a private copy (in the app's files dir, bounded by the
 * "recycle_bin_max_mem" preference in MB, oldest copies dropped first), and when such a file is
 * deleted or moved away its copy goes into the bin folder of its type.
 */
class RepeatService : Service() {
    private val observers = ArrayList<FileObserver>()
    private lateinit var worker: ExecutorService

    override fun onCreate() {
        super.onCreate()
        worker = Executors.newSingleThreadExecutor()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stopping first keeps a repeated start from leaving two observers on one folder, which
        // would queue every event twice.
        stopWatching()
        if (!isEnabled()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Folders made since the last start are picked up by watching again on every start.
        for (folder in watchedFolders()) {
            val observer = FolderObserver(folder)
            observer.startWatching()
            observers.add(observer)
        }
        // START_STICKY lets the system recreate the service after it is killed, and that restart
        // runs this method again to rebuild the observers.
        return START_STICKY
    }

    override fun onDestroy() {
        stopWatching()
        worker.shutdown()
        super.onDestroy()
    }

    private fun stopWatching() {
        for (observer in observers) {
            observer.stopWatching()
        }
        observers.clear()
    }

    private fun isEnabled(): Boolean = AppPreferences.getInstance(this)?.isEnableRecycleBin == true

    /** The public DCIM, Pictures, Movies, Music and Download folders and their direct subfolders. */
    fun watchedFolders(): List<File> {
        val folders = ArrayList<File>()
        for (name in MEDIA_FOLDERS) {
            val folder = Environment.getExternalStoragePublicDirectory(name)
            if (!folder.isDirectory) {
                continue
            }
            folders.add(folder)
            // This goes only one level down. FileObserver does not watch nested folders, so a file
            // in DCIM/Camera/Sub is not seen. Hidden folders are skipped, and an unreadable folder
            // adds nothing.
            folder.listFiles()?.filter { it.isDirectory && !it.name.startsWith(".") }?.let { folders.addAll(it) }
        }
        return folders
    }

    /** Keeps a private copy of file when it is a photo, video or audio file that fits the bound. */
    fun keepCopy(file: File) {
        if (!isEnabled() || !file.isFile || file.name.startsWith(".")) {
            return
        }
        val type = typeOf(file) ?: return
        val maxBytes = maxCopyBytes()
        // A CREATE seen before any data is written finds length 0 and is skipped; CLOSE_WRITE
        // copies the file later. A limit of 0 copies nothing.
        if (file.length() <= 0L || file.length() > maxBytes) {
            return
        }
        val copy = copyLocation(file, type)
        copy.parentFile?.mkdirs()
        try {
            // Overwriting lets the CLOSE_WRITE after a CREATE, or a later rewrite, replace the
            // earlier copy of the same file.
            file.copyTo(copy, true)
        } catch (e: IOException) {
            copy.delete()
            return
        }
        dropOldestCopies(maxBytes, copy)
    }

    /** Moves the private copy of a deleted file, if one was kept, into the bin folder of its type. */
    fun moveCopyToBin(file: File) {
        if (file.exists()) {
            return
        }
        for (type in RecycleBin.types) {
            val copy = copyLocation(file, type)
            if (copy.isFile) {
                // The bin entry gets the original name instead of the copy's prefixed one; types
                // are tried in order, and the first copy found wins.
                RecycleBin.moveInto(copy, RecycleBin.folderOf(type), file.name)
                return
            }
        }
    }

    private fun typeOf(file: File): Int? = when {
        FileTypeChecker.isImage(file.path) -> FileType.PHOTO.type
        FileTypeChecker.isVideo(file.path) -> FileType.VIDEO.type
        FileTypeChecker.isAudio(file.path) -> FileType.AUDIO.type
        else -> null
    }

    /**
     * The 1024L factors make the product a Long, so 4096 MB gives 4,294,967,296 bytes without Int
     * overflow.
     */
    private fun maxCopyBytes(): Long =
        PreferenceManager.getDefaultSharedPreferences(this).getInt("recycle_bin_max_mem", 0) * 1024L * 1024L

    /** Where the copy of original is kept: one folder per type, named after the original's path. */
    private fun copyLocation(original: File, type: Int): File =
        File(File(File(filesDir, COPIES_FOLDER), type.toString()),
            Integer.toHexString(original.absolutePath.hashCode()) + "_" + original.name)

    /** Deletes the oldest copies, never keep, until all copies fit in maxBytes. */
    private fun dropOldestCopies(maxBytes: Long, keep: File) {
        // Kotlin's copyTo does not keep the source's date, so the oldest-first order here is by
        // when each copy was made, across all three types.
        val copies = RecycleBin.types.flatMap { type ->
            File(File(filesDir, COPIES_FOLDER), type.toString()).listFiles()?.filter { it.isFile } ?: emptyList()
        }.sortedBy { it.lastModified() }
        var total = copies.sumOf { it.length() }
        // With a 100 MB bound and copies of 40, 50 and 30 MB, oldest first, the total is 120, so
        // the 40 MB copy goes and the remaining 80 fits; keep is passed over even when it is
        // oldest.
        for (copy in copies) {
            if (total <= maxBytes) {
                break
            }
            if (copy != keep) {
                total -= copy.length()
                copy.delete()
            }
        }
    }

    private inner class FolderObserver(private val folder: File) :
        FileObserver(folder.path, CREATE or CLOSE_WRITE or MOVED_TO or DELETE or MOVED_FROM) {
        override fun onEvent(event: Int, path: String?) {
            if (path == null) {
                return
            }
            val file = File(folder, path)
            if (worker.isShutdown) {
                return
            }
            // Masking with ALL_EVENTS drops extra flag bits, such as the directory flag, so the
            // plain event codes below can match.
            when (event and ALL_EVENTS) {
                // A file still being written when created is copied again once it is closed.
                CREATE, CLOSE_WRITE, MOVED_TO -> worker.execute { keepCopy(file) }
                DELETE, MOVED_FROM -> worker.execute { moveCopyToBin(file) }
            }
        }
    }

    companion object {
        private const val COPIES_FOLDER = "recycle_copies"
        private val MEDIA_FOLDERS = arrayOf(
            Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_MUSIC,
            Environment.DIRECTORY_DOWNLOADS
        )
    }
}
