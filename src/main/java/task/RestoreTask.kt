/*
 * execute queues the whole job on one executor shared by every RestoreTask. Restores therefore run
 * one at a time, in call order, and never race for the same free name. Each item is mapped to a
 * path and copied under a name freeFile picks. The copies are collected so the media scanner can
 * index them all in one call. The callback runs whether or not anything was copied.
 */
package task

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import app.settings.FileUtils
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Copies the files of the selected items (photo, video, audio or document models, or files) into
 * the DataRecovery folder, made when missing, on a worker thread; then runs callback.onComplete()
 * on the main thread. A name already taken in the folder gets " (1)", " (2)" ... before its
 * extension; a file that cannot be read is skipped.
 */
class RestoreTask(context: Context, items: List<Any>, private val callback: Callback) {

    interface Callback {
        fun onComplete()
    }

    /**
     * The application context is held so that a task outliving its screen does not keep the
     * activity.
     */
    private val appContext: Context = context.applicationContext
    /**
     * A copy, so the caller may change its own list while the copying runs.
     */
    private val items: List<Any> = ArrayList(items)

    fun execute() {
        EXECUTOR.execute {
            val restored = ArrayList<String>()
            val folder = File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME))
            if (!folder.exists()) {
                folder.mkdirs()
            }
            for (item in items) {
                // Items of an unknown type, and models whose path is null, are skipped without a
                // trace.
                val path = pathOf(item) ?: continue
                try {
                    restored.add(copyInto(File(path), folder).path)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (restored.isNotEmpty()) {
                // Lets the gallery and music apps see the restored copies.
                MediaScannerConnection.scanFile(appContext, restored.toTypedArray(), null, null)
            }
            Handler(Looper.getMainLooper()).post { callback.onComplete() }
        }
    }

    companion object {
        private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

        fun pathOf(item: Any): String? = when (item) {
            is PhotoModel -> item.pathPhoto
            is VideoModel -> item.pathVideo
            is AudioModel -> item.pathAudio
            is DocumentModel -> item.pathDocument
            is File -> item.path
            is String -> item
            else -> null
        }

        /** Copies source into folder under a free name and returns the copy. */
        @Throws(IOException::class)
        fun copyInto(source: File, folder: File): File {
            if (!source.isFile) {
                throw IOException("Not a file: ${source.path}")
            }
            val target = freeFile(folder, source.name)
            // copyTo refuses to overwrite, so a target created after freeFile chose it fails with
            // an IOException, and that item is skipped.
            source.copyTo(target)
            return target
        }

        /** name, or name with " (1)", " (2)" ... before its extension, whichever is free in folder. */
        fun freeFile(folder: File, name: String): File {
            var target = File(folder, name)
            // Only the last dot splits the name: "x.tar.gz" becomes "x.tar (1).gz", and a name
            // with no extension, such as "notes", becomes "notes (1)".
            val base = File(name).nameWithoutExtension
            val extension = File(name).extension
            var index = 1
            while (target.exists()) {
                // Numbers climb until one is free: with a.jpg and a (1).jpg present, the result is
                // a (2).jpg.
                target = File(folder, if (extension.isEmpty()) "$base ($index)" else "$base ($index).$extension")
                index++
            }
            return target
        }
    }
}
