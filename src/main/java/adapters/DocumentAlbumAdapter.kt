/*
 * Shows one row per AlbumDocument and copes with null folder and document-list fields. Taps are
 * reported only by adapter position, so the host looks the album up in its own list.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DocumentAlbumItemBinding
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument
import java.io.File

/**
 * One cell per document folder: the folder's name with its number of files. A tap reports the
 * album's position.
 */
class DocumentAlbumAdapter(
    private val context: Context,
    private val albums: ArrayList<AlbumDocument>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<DocumentAlbumAdapter.AlbumHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class AlbumHolder(val binding: DocumentAlbumItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val holder = AlbumHolder(DocumentAlbumItemBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it matches the row's current place; NO_POSITION
            // during a removal is not reported.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onItemClick(holder.bindingAdapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        holder.binding.tvName.text = context.getString(
            R.string.folder_with_count, File(album.strFolder ?: "").name, album.listDocument?.size ?: 0
        )
    }

    override fun getItemCount(): Int = albums.size
}
