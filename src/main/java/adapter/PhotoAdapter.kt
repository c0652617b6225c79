/*
 * Binds the caller's ArrayList of PhotoModel to grid cells at the same indices, with selection
 * stored in each model's isCheck. Single taps toggle one photo and notify the listener; long
 * presses only forward to toggleSelectAll. selectAll and deselectAll rebind every cell but tell
 * the listener nothing.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardPhotoBinding
import app.settings.FileUtils
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The photos of one album in a grid, each with its size and date. A tap selects or unselects a
 * photo (PhotoModel.isCheck); a long press is the select-all control, which the listener answers
 * with its confirm dialog. Adapter positions are the list's indices (no header row), so the
 * activity can announce the pages it appends by their indices.
 */
class PhotoAdapter(
    private val context: Context,
    private val list: ArrayList<PhotoModel>,
    private val listener: Listener
) : RecyclerView.Adapter<PhotoAdapter.PhotoHolder>() {

    interface Listener {
        fun updateButtonTint()
        fun refreshSelectAllState()
        fun toggleSelectAll()
    }

    class PhotoHolder(val binding: CardPhotoBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The full date with a 12-hour time, in the device locale.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())

    /** A new list of the selected photos, in list order. */
    fun getSelectedPhotos(): ArrayList<PhotoModel> = ArrayList(list.filter { it.isCheck })

    /**
     * False for an empty grid, where all() alone would be true.
     */
    fun isAllSelected(): Boolean = list.isNotEmpty() && list.all { it.isCheck }

    fun selectAll() = setAll(true)

    fun deselectAll() = setAll(false)

    private fun setAll(checked: Boolean) {
        list.forEach { it.isCheck = checked }
        notifyDataSetChanged()
    }

    /** Drops the selected (restored) photos from the list; they are unselected as they go. */
    fun removeRestored() {
        // filter builds a separate list, so removeAll below edits list without disturbing the
        // search; the flags are reset first so the removed objects carry no selection.
        val restored = list.filter { it.isCheck }
        restored.forEach { it.isCheck = false }
        list.removeAll(restored)
        listener.refreshSelectAllState()
        listener.updateButtonTint()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val holder = PhotoHolder(CardPhotoBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.itemView.setOnClickListener {
            // There is no header, so the position is the list index; NO_POSITION (-1) or a stale
            // position fails the range check.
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
            listener.toggleSelectAll()
            // Returning true consumes the long press, so no click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val photo = list[position]
        val binding = holder.binding
        // centerCrop fills the image view and cuts off whatever does not fit.
        Glide.with(context).load(photo.pathPhoto).centerCrop().into(binding.ivImage)
        binding.tvSize.text = FileUtils.formatFileSize(photo.sizePhoto.toLong())
        binding.tvDate.text = dateFormat.format(Date(photo.lastModified))
        binding.isChecked.visibility = if (photo.isCheck) View.VISIBLE else View.INVISIBLE
        // Both overlays are hidden on every bind, so no cell shows them, whether it is recycled or
        // not.
        binding.ivBlur.visibility = View.GONE
        binding.ivLock.visibility = View.GONE
    }

    override fun getItemCount(): Int = list.size
}
