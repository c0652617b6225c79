/*
 * Works like the audio list, but for documents: position 0 is a header and position n shows list[n
 * - 1], with selection held in each DocumentModel's isCheck on the caller's list. Row taps toggle
 * one document and rebind its row and the header. Header taps only reach
 * Listener.onSelectAllToggled, and the listener hears about every selection change made here.
 */
package adapter

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDocumentBinding
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Documents of one album with name, size and date. Row 0 is the select-all control (shown while
 * the list is not empty); a tap on a document selects or unselects it (DocumentModel.isCheck).
 */
class DocumentAdapter(
    private val context: Context,
    private val list: ArrayList<DocumentModel>,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun updateButtonTint()
        fun refreshSelectAllState()
        fun onSelectAllToggled()
    }

    /**
     * Day, month, year and a 12-hour time with AM/PM, in the device locale.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())

    /** A new list of the selected documents, in list order. */
    fun getSelectedItems(): ArrayList<DocumentModel> = ArrayList(list.filter { it.isCheck })

    /**
     * An empty list is never all selected.
     */
    fun isAllSelected(): Boolean = list.isNotEmpty() && list.all { it.isCheck }

    fun selectAll() = setAll(true)

    fun deselectAll() = setAll(false)

    /**
     * Every check mark and the header label change, so everything is rebound.
     */
    private fun setAll(checked: Boolean) {
        list.forEach { it.isCheck = checked }
        notifyDataSetChanged()
        listener.updateButtonTint()
    }

    /** Unselects every document; the caller redraws the list. */
    fun clearSelection() {
        // Only the flags change here, on the shared models; the listener then sees an empty
        // selection for its select-all state and tint.
        list.forEach { it.isCheck = false }
        listener.refreshSelectAllState()
        listener.updateButtonTint()
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tvSelectAll)!!
    }

    class DocumentHolder(val binding: ItemDocumentBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    /**
     * The header plus one row per document, or nothing when the list is empty: two documents give
     * 3 rows.
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else list.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == TYPE_HEADER) {
            val holder = HeaderHolder(inflater.inflate(R.layout.item_selection_header, parent, false))
            holder.itemView.setOnClickListener { listener.onSelectAllToggled() }
            return holder
        }
        val holder = DocumentHolder(ItemDocumentBinding.inflate(inflater, parent, false))
        holder.itemView.setOnClickListener {
            // Subtracting 1 undoes the header offset; a stale or NO_POSITION holder gives an index
            // outside list.indices, and the tap is ignored.
            val index = holder.bindingAdapterPosition - 1
            if (index in list.indices) {
                list[index].isCheck = !list[index].isCheck
                notifyItemChanged(holder.bindingAdapterPosition)
                // Rebinds the header, whose label depends on whether every document is now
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
        val document = list[position - 1]
        val binding = (holder as DocumentHolder).binding
        // The file name without its folders, the short size and the date fill file_details's
        // format arguments in that order, so the string resource must take three arguments.
        binding.title.text = context.getString(
            R.string.file_details,
            File(document.pathDocument).name,
            Formatter.formatShortFileSize(context, document.sizeDocument),
            dateFormat.format(Date(document.lastModified))
        )
        // INVISIBLE rather than GONE keeps the row's layout unchanged when it is toggled.
        binding.checkedImage.visibility = if (document.isCheck) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
