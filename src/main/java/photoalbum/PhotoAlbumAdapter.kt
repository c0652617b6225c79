/*
 * Binds a caller-owned ArrayList of AlbumPhoto by index. The adapter never copies the list, so any
 * change the caller makes must be followed by a notify call. Glide loads each thumbnail
 * asynchronously from the photo path into the recycled row.
 */
package photoalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto
import java.io.File

/**
 * One row per photo folder: the newest photo as thumbnail, the folder name and the number of
 * photos. A tap hands the row's position to the listener.
 */
class PhotoAlbumAdapter(
    private val context: Context,
    private val list: ArrayList<AlbumPhoto>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PhotoAlbumAdapter.AlbumHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.ivAlbumThumb)!!
        val name: TextView = itemView.findViewById(R.id.tvAlbumName)!!
        val count: TextView = itemView.findViewById(R.id.tvAlbumCount)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val holder = AlbumHolder(
            LayoutInflater.from(context).inflate(R.layout.item_media_album, parent, false)
        )
        // The listener is set once per holder and reads bindingAdapterPosition at tap time, so it
        // reports the row's current position; a tap during removal gives NO_POSITION and is
        // ignored.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = list[position]
        // A null folder gives the name of File(""), an empty name, rather than a crash.
        holder.name.text = File(album.strFolder ?: "").name
        holder.count.text = "${album.listPhoto.size} ${context.getString(R.string.pictures)}"
        val first = album.listPhoto.firstOrNull()
        if (first != null) {
            Glide.with(context).load(first.pathPhoto).centerCrop().into(holder.thumb)
        } else {
            // A recycled row must drop the image of the album it showed before; clearing also
            // cancels any load still running for that view.
            Glide.with(context).clear(holder.thumb)
        }
    }

    override fun getItemCount(): Int = list.size
}
