/*
 * Backs an audio list whose position 0 is a header and whose position n shows list[n - 1].
 * Selection is the isCheck flag on the caller's own AudioModel objects, and removeRestored edits
 * that same list, so the adapter and the host share one state. Each change is reported through
 * OnSelectionListener so the host can refresh its select-all state and button tint.
 */
package adapter

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Audio files of one album with name, size and date. Row 0 is the select-all control (shown
 * while the list is not empty); a tap on a file selects or unselects it (AudioModel.isCheck).
 */
class AudioAdapter(
    private val context: Context,
    private val list: ArrayList<AudioModel>,
    private val listener: OnSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onSelectAllToggled only reports a tap on the header; the adapter does not change the
     * selection there. The other two are called after selection changes made inside the adapter.
     */
    interface OnSelectionListener {
        fun refreshSelectAllState()
        fun onSelectAllToggled()
        fun updateButtonTint()
    }

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())

    /** A new list of the selected files, in list order. */
    val selectedItems: ArrayList<AudioModel>
        get() = ArrayList(list.filter { it.isCheck })

    /**
     * False on an empty list, where all() alone would return true.
     */
    fun isAllSelected(): Boolean = list.isNotEmpty() && list.all { it.isCheck }

    fun selectAll() = setAll(true)

    fun deselectAll() = setAll(false)

    /**
     * Rebinds every row, header included, since every check mark and the header label may change.
     */
    private fun setAll(checked: Boolean) {
        list.forEach { it.isCheck = checked }
        notifyDataSetChanged()
        listener.updateButtonTint()
    }

    /** Drops the selected (restored) files from the list; they are unselected as they go. */
    fun removeRestored() {
        val restored = list.filter { it.isCheck }
        restored.forEach { it.isCheck = false }
        list.removeAll(restored)
        listener.refreshSelectAllState()
        listener.updateButtonTint()
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tvSelectAll)!!
    }

    class AudioHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvAudioName)!!
        val size: TextView = itemView.findViewById(R.id.tvAudioSize)!!
        val date: TextView = itemView.findViewById(R.id.tvAudioDate)!!
        val check: ImageView = itemView.findViewById(R.id.ivAudioCheck)!!
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    /**
     * One row per file plus the header, or no rows at all when the list is empty: three files give
     * 4 rows, and positions 1 to 3 show list[0] to list[2].
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else list.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == TYPE_HEADER) {
            val holder = HeaderHolder(inflater.inflate(R.layout.item_selection_header, parent, false))
            holder.itemView.setOnClickListener { listener.onSelectAllToggled() }
            return holder
        }
        val holder = AudioHolder(inflater.inflate(R.layout.item_audio, parent, false))
        holder.itemView.setOnClickListener {
            // Subtracting 1 undoes the header offset. A holder that is being removed has
            // NO_POSITION, which gives -2 here, and that or any stale position fails the range
            // check.
            val index = holder.bindingAdapterPosition - 1
            if (index in list.indices) {
                list[index].isCheck = !list[index].isCheck
                notifyItemChanged(holder.bindingAdapterPosition)
                // The header is rebound because one toggle can change whether every file is
                // selected.
                notifyItemChanged(0)
                listener.refreshSelectAllState()
                listener.updateButtonTint()
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            holder.text.setText(if (isAllSelected()) R.string.deselect_all else R.string.select_all)
            return
        }
        val audio = list[position - 1]
        holder as AudioHolder
        holder.name.text = File(audio.pathAudio).name
        // Formatted with the device's unit strings and locale.
        holder.size.text = Formatter.formatShortFileSize(context, audio.sizeAudio.toLong())
        holder.date.text = dateFormat.format(Date(audio.lastModified))
        // INVISIBLE keeps the mark's space, so the row's layout does not change when it is
        // toggled.
        holder.check.visibility = if (audio.isCheck) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
