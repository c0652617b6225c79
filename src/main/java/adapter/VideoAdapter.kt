/*
 * Binds the caller's ArrayList of VideoModel to grid cells at the same indices, with no header,
 * and keeps selection in each model's isCheck. Taps flip one video and tell the listener; long
 * presses only forward to onSelectAllToggled. selectAll and deselectAll rebind the whole grid but
 * notify no one, while resetSelection notifies the listener but rebinds nothing.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemImageVideoBinding
import app.settings.FileUtils
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The videos of one album in a grid: a frame of the video, its size and date. A tap selects or
 * unselects a video (VideoModel.isCheck, shown by the cover); a long press is the select-all
 * control, which the listener answers with its confirm dialog.
 */
class VideoAdapter(
    private val context: Context,
    private val list: ArrayList<VideoModel>,
    private val listener: Listener
) : RecyclerView.Adapter<VideoAdapter.VideoHolder>() {

    interface Listener {
        fun updateButtonTint()
        fun refreshSelectAllState()
        fun onSelectAllToggled()
    }

    class VideoHolder(val binding: ItemImageVideoBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Date only; the photo, audio and document lists add the time.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    /** A new list of the selected videos, in list order. */
    fun getSelectedItems(): ArrayList<VideoModel> = ArrayList(list.filter { it.isCheck })

    /**
     * An empty list is never all selected.
     */
    fun isAllSelected(): Boolean = list.isNotEmpty() && list.all { it.isCheck }

    fun selectAll() = setAll(true)

    fun deselectAll() = setAll(false)

    private fun setAll(checked: Boolean) {
        list.forEach { it.isCheck = checked }
        notifyDataSetChanged()
    }

    /** Unselects every video (after a restore); the videos stay in the list. */
    fun resetSelection() {
        list.forEach { it.isCheck = false }
        listener.refreshSelectAllState()
        listener.updateButtonTint()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val holder = VideoHolder(ItemImageVideoBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.itemView.setOnClickListener {
            // The position equals the list index here; taps on a holder with NO_POSITION or a
            // stale index are ignored.
            val position = holder.bindingAdapterPosition
            if (position in list.indices) {
                list[position].isCheck = !list[position].isCheck
                notifyItemChanged(position)
                // The tint follows the selection count, so it is set last.
                listener.refreshSelectAllState()
                listener.updateButtonTint()
            }
        }
        holder.itemView.setOnLongClickListener {
            listener.onSelectAllToggled()
            // Consuming the long press keeps it from also toggling this video.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = list[position]
        val binding = holder.binding
        // Glide loads a frame from the video path, and centerCrop crops whatever overflows the
        // view.
        Glide.with(context).load(video.pathVideo).centerCrop().into(binding.image)
        // Size and date share one text view: the size, two spaces, then the date.
        binding.size.text = FileUtils.formatFileSize(video.sizeVideo) + "  " +
            dateFormat.format(Date(video.lastModified))
        // GONE takes the cover out entirely while the video is not selected.
        binding.cover.visibility = if (video.isCheck) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = list.size
}
