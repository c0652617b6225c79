/*
 * Adapts a caller-owned list of AlbumAudio to a RecyclerView of item_audio_album cells. The list
 * is kept by reference, so the caller must notify the adapter after changing it. Clicks go out
 * through AlbumClickListener as positions in that same list.
 */
package com.elrelin.filerecovery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio
import java.io.File

/**
 * One cell per audio folder: the folder's name and its number of files. A tap reports the
 * album's position.
 */
class AlbumAdapter(
    private val context: Context,
    private val albums: ArrayList<AlbumAudio>,
    private val listener: AlbumClickListener
) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {

    interface AlbumClickListener {
        fun onAlbumClick(position: Int)
    }

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvAlbumName)!!
        val count: TextView = itemView.findViewById(R.id.tvAlbumCount)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val holder = AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_audio_album, parent, false))
        holder.itemView.setOnClickListener {
            // The listener is set once per holder and reads bindingAdapterPosition at tap time, so
            // a recycled cell reports its current row. NO_POSITION, seen while a row is being
            // removed or laid out, is ignored.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onAlbumClick(holder.bindingAdapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        // A null folder gives an empty name.
        holder.name.text = File(album.strFolder ?: "").name
        holder.count.text = context.getString(R.string.file_count, album.listAudio?.size ?: 0)
    }

    override fun getItemCount(): Int = albums.size
}
