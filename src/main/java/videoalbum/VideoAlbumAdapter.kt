/*
 * Fills item_media_album rows from a list of AlbumVideo. Each holder gets one click listener when
 * it is created, and the listener reads the holder's position at tap time, so a row that has moved
 * still reports its current index. Binding takes the folder's last path segment as the name,
 * counts the album's videos and loads the first video in its list into the thumbnail with Glide.
 */
package videoalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo
import java.io.File

/**
 * One row per video folder: a frame of the newest video as thumbnail, the folder name and the
 * number of videos. A tap hands the row's position to the listener.
 */
class VideoAlbumAdapter(
    private val context: Context,
    private val list: ArrayList<AlbumVideo>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<VideoAlbumAdapter.AlbumHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout that lacks one of these ids fail when the holder is built, rather
         * than later in binding.
         */
        val thumb: ImageView = itemView.findViewById(R.id.ivAlbumThumb)!!
        val name: TextView = itemView.findViewById(R.id.tvAlbumName)!!
        val count: TextView = itemView.findViewById(R.id.tvAlbumCount)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val holder = AlbumHolder(
            LayoutInflater.from(context).inflate(R.layout.item_media_album, parent, false)
        )
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // NO_POSITION comes while the row is being removed or is not yet laid out; such taps
            // are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = list[position]
        // A null folder becomes an empty path, whose name is empty text.
        holder.name.text = File(album.strFolder ?: "").name
        holder.count.text = "${album.listVideo.size} ${context.getString(R.string.videos)}"
        val first = album.listVideo.firstOrNull()
        if (first != null) {
            Glide.with(context).load(first.pathVideo).centerCrop().into(holder.thumb)
        } else {
            // Clearing cancels any load begun for the recycled view and empties the thumbnail when
            // the album has no videos.
            Glide.with(context).clear(holder.thumb)
        }
    }

    override fun getItemCount(): Int = list.size
}
