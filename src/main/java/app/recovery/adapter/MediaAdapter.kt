/*
 * Shows recovered media as thumbnail rows with size and date, and opens a preview screen on tap.
 * Binding uses FileTypeChecker.isImage on each item's path to hide or show the play icon and
 * duration. The click handler applies the same check to choose between ImagePreviewActivity and
 * VideoPreviewActivity. Both paths read list by position. Size, date and duration are shown
 * exactly as the strings held in RecoveredMedia. The companion keys name the extras passed to the
 * preview screens.
 */
package app.recovery.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.FileTypeChecker
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.ImagePreviewActivity
import com.elrelin.filerecovery.activity.VideoPreviewActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.model.RecoveredMedia

class MediaAdapter(
    var context: Context,
    var list: List<RecoveredMedia>,
) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    /**
     * The holder registers itself as its row's click listener, so onClick always knows which
     * holder was tapped.
     */
    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var thumbnail: ImageView = itemView.findViewById(R.id.image)!!
        var playIcon: ImageView = itemView.findViewById(R.id.play_item)!!
        var durationText: TextView = itemView.findViewById(R.id.tv_time)!!
        var dateText: TextView = itemView.findViewById(R.id.tv_date)!!
        var sizeText: TextView = itemView.findViewById(R.id.tv_size)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Guards against a tap arriving after the list has been emptied, where indexing would
            // throw.
            if (list.isEmpty()) {
                return
            }

            val media = list[adapterPosition]

            // Images open in the image preview, everything else plays as video
            if (FileTypeChecker.isImage(media.path)) {
                val intent = Intent(context, ImagePreviewActivity::class.java)
                intent.putExtra(PATH_KEY, media.path)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, VideoPreviewActivity::class.java)
                intent.putExtra(PATH_KEY, media.path)
                // The video screen also plays audio, so the VIDEO type tells it which mode to use.
                // VoiceAdapter sends the AUDIO type under the same "type" string.
                intent.putExtra(TYPE_KEY, FileType.VIDEO.type)
                context.startActivity(intent)
            }
        }
    }

    /**
     * "path" and "type" are the same strings VoiceAdapter writes as literals, so the preview
     * screens read one set of keys from both adapters.
     */
    companion object {
        const val PATH_KEY = "path"
        const val VALUE_KEY = "value"
        const val TYPE_KEY = "type"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.media_item, parent, false)
        return MediaViewHolder(itemView)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val media = list[position]
        // Both branches set visibility explicitly because rows are recycled. A row last used for a
        // video would otherwise keep its play icon when showing an image, and the reverse.
        if (FileTypeChecker.isImage(media.path)) {
            holder.playIcon.visibility = View.GONE
            holder.durationText.visibility = View.GONE
        } else {
            holder.playIcon.visibility = View.VISIBLE
            holder.durationText.visibility = View.VISIBLE
            holder.durationText.text = media.duration
        }

        // Glide loads the thumbnail asynchronously from the path string and replaces any earlier
        // request on this recycled ImageView.
        Glide.with(context).load(media.path).into(holder.thumbnail)
        holder.sizeText.text = media.size
        holder.dateText.text = media.date

    }

    override fun getItemCount(): Int = list.size
}
