/*
 * Lists plain File objects and keeps no selection. Each bind reads size and date from the file
 * system and chooses photo or video treatment with FileTypeChecker.isImage on the path. Clicks are
 * wired once in each holder's init and look the file up at tap time.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.FileTypeChecker
import app.settings.FileUtils
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.ImagePreviewActivity
import com.elrelin.filerecovery.activity.VideoPreviewActivity
import com.elrelin.filerecovery.model.FileType
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * Shows recovered photo and video files (thumbnail, size, date; a play icon on videos). A tap
 * opens a photo in ImagePreviewActivity and a video in VideoPreviewActivity.
 */
class RecoveredMediaAdapter(
    private val context: Context,
    private val files: List<File>,
) : RecyclerView.Adapter<RecoveredMediaAdapter.ViewHolder>() {

    /**
     * inner, so the click listener can read files and call openPreview.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.image)!!
        val playIcon: ImageView = itemView.findViewById(R.id.play_item)!!
        val durationText: TextView = itemView.findViewById(R.id.tv_time)!!
        val dateText: TextView = itemView.findViewById(R.id.tv_date)!!
        val sizeText: TextView = itemView.findViewById(R.id.tv_size)!!

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // Skips taps on a holder that is being removed and positions past the end of
                // files.
                if (position != RecyclerView.NO_POSITION && position < files.size) {
                    openPreview(files[position])
                }
            }
        }
    }

    private fun openPreview(file: File) {
        // Anything not recognised as an image opens as a video, so this choice rests on isImage
        // alone.
        val intent = if (FileTypeChecker.isImage(file.path)) {
            Intent(context, ImagePreviewActivity::class.java)
        } else {
            // Only the video screen gets the type extra, set to FileType.VIDEO's type; both
            // screens get the path under "path".
            Intent(context, VideoPreviewActivity::class.java).putExtra("type", FileType.VIDEO.type)
        }
        intent.putExtra("path", file.path)
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.media_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = files[position]
        holder.playIcon.visibility = if (FileTypeChecker.isImage(file.path)) View.GONE else View.VISIBLE
        // The duration is not read here: that would open every video on the main thread.
        holder.durationText.visibility = View.GONE
        // Glide loads the File directly, which gives a frame as the thumbnail for videos.
        Glide.with(context).load(file).into(holder.thumbnail)
        // length() returns 0 for a file that no longer exists, so such a file shows a zero size.
        holder.sizeText.text = FileUtils.formatFileSize(file.length())
        // Date only, in the default locale's default style, with no time of day.
        holder.dateText.text = DateFormat.getDateInstance().format(Date(file.lastModified()))
    }

    override fun getItemCount(): Int = files.size
}
