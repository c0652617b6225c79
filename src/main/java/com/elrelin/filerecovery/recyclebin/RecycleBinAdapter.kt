/*
 * Holds its own copy of the rows: submit replaces them all and redraws everything, so later
 * changes to the caller's list do not reach the display. Each bind reads size and date from the
 * file on disk, chooses Glide or a fixed icon by type, and sets a click listener that captures
 * that row's item.
 */
package com.elrelin.filerecovery.recyclebin

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.FileUtils
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.model.RecycleBinFile
import java.util.Date

/**
 * One row per file in the recycle bin: a thumbnail (photos and videos) or the audio icon, the
 * name, and the size and date. A tap hands the item to onClick.
 */
class RecycleBinAdapter(private val onClick: (RecycleBinFile) -> Unit) :
    RecyclerView.Adapter<RecycleBinAdapter.ViewHolder>() {
    private val items = ArrayList<RecycleBinFile>()

    fun submit(list: List<RecycleBinFile>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycle_bin, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // An item without a file returns before any view of the holder is touched.
        val file = item.file ?: return
        val context = holder.itemView.context
        holder.name.text = file.name
        // Two spaces separate size from date and one separates date from time; both formats follow
        // the device's locale and 12/24-hour setting.
        holder.info.text = FileUtils.formatFileSize(file.length()) + "  " +
            DateFormat.getDateFormat(context).format(Date(file.lastModified())) + " " +
            DateFormat.getTimeFormat(context).format(Date(file.lastModified()))
        if (item.type == FileType.AUDIO.type) {
            // Clearing first stops a Glide load, started for a photo or video previously bound to
            // this recycled holder, from replacing the icon.
            Glide.with(context).clear(holder.thumbnail)
            holder.thumbnail.setImageResource(R.drawable.ic_audio)
        } else {
            Glide.with(context).load(file).centerCrop().into(holder.thumbnail)
        }
        // The listener captures the item itself, not its position.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById<ImageView>(R.id.imgThumb)!!
        val name: TextView = view.findViewById<TextView>(R.id.tvName)!!
        val info: TextView = view.findViewById<TextView>(R.id.tvInfo)!!
    }
}
