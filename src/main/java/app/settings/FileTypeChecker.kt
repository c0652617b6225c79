/*
 * Classifies paths by extension, picks a MIME type, reads media duration, shares a file and
 * converts dp to pixels. isImage, isVideo and isAudio back the fallback in getFileType, which in
 * turn sets the type of shareFile's intent.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.elrelin.filerecovery.R
import java.io.File
import java.util.Locale

/**
 * File kinds by extension (the lists MainActivity's scan uses), the duration of a media file,
 * sharing a file, and dp to pixels.
 */
object FileTypeChecker {
    private val PHOTO_EXTENSIONS = listOf(".jpg", ".jpeg", ".png", ".gif")
    private val VIDEO_EXTENSIONS = listOf(".3gp", ".mp4", ".mkv", ".flv")
    private val AUDIO_EXTENSIONS = listOf(".mp3", ".aac", ".amr", ".m4a", ".ogg", ".wav", ".flac")
    private val DOCUMENT_EXTENSIONS = listOf(
        ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".rtf", ".csv",
        ".odt", ".ods", ".odp"
    )

    private fun hasExtension(path: String, extensions: List<String>): Boolean {
        // Lowercasing with the root locale makes the match ignore case in any device language, so
        // VIDEO.MP4 counts as a video. The whole path is tested with endsWith, so only the last
        // extension counts.
        val lower = path.lowercase(Locale.ROOT)
        return extensions.any { lower.endsWith(it) }
    }

    @JvmStatic
    fun isImage(path: String): Boolean = hasExtension(path, PHOTO_EXTENSIONS)

    @JvmStatic
    fun isVideo(path: String): Boolean = hasExtension(path, VIDEO_EXTENSIONS)

    @JvmStatic
    fun isAudio(path: String): Boolean = hasExtension(path, AUDIO_EXTENSIONS)

    @JvmStatic
    fun isDocument(path: String): Boolean = hasExtension(path, DOCUMENT_EXTENSIONS)

    // The MIME type of the file from its extension; when the platform table does not know it,
    // the wildcard type of its kind (image, video, audio), else the wildcard of all types.
    @JvmStatic
    fun getFileType(file: File): String {
        // file.extension is the text after the last dot, without the dot. For clip.MKV it is mkv,
        // and a name with no dot gives an empty string.
        val extension = file.extension.lowercase(Locale.ROOT)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        return when {
            !mimeType.isNullOrEmpty() -> mimeType
            isImage(file.path) -> "image/*"
            isVideo(file.path) -> "video/*"
            isAudio(file.path) -> "audio/*"
            else -> "*/*"
        }
    }

    /** The play time of a video or audio file as "mm:ss"; "00:00" when it cannot be read. */
    @JvmStatic
    fun getDuration(file: File): String {
        var durationMs = 0L
        val retriever = MediaMetadataRetriever()
        try {
            // setDataSource throws for unreadable or unsupported files, and the catch then leaves
            // durationMs at 0. A missing or non-numeric duration also gives 0.
            retriever.setDataSource(file.path)
            durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed on every
                // path, including after a failed setDataSource.
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return FileUtils.INSTANCE.formatDuration(durationMs)
    }

    /**
     * Sends the file through the app's FileProvider (authority "<package>.provider") in a chooser
     * started for a result with requestCode.
     */
    @JvmStatic
    fun shareFile(path: String, activity: Activity, requestCode: Int) {
        val file = File(path)
        // getUriForFile accepts only files under the paths configured for this provider and throws
        // IllegalArgumentException for others.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = getFileType(file)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the chosen app read the content uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(
            Intent.createChooser(intent, activity.getString(R.string.share_with)),
            requestCode
        )
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}
