/*
 * Shows a list of files as rows with each file's name and last-modified time, and opens a tapped
 * file in another app. onCreateViewHolder inflates a row, onBindViewHolder fills it from files by
 * position, and the click listener set in the holder's init reads the same files list by the
 * holder's adapter position. The list held by the adapter must therefore match what is on screen.
 * Opening turns the file into a content URI through FileProvider, asks the content resolver for
 * its MIME type and sends a view intent.
 */
package app.recovery.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DocumentAdapter(
    var context: Context,
    var files: List<File>,
) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {

    inner class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val documentImage: ImageView = itemView.findViewById(R.id.document_image)!!
        var dateText: TextView = itemView.findViewById(R.id.date)!!
        var nameText: TextView = itemView.findViewById(R.id.name)!!

        init {
            itemView.setOnClickListener {
                openDocument(this@DocumentAdapter, this, it)
            }

        }

        // Opens the file through the app's FileProvider with a read grant
        private fun openDocument(adapter: DocumentAdapter, documentViewHolder: DocumentViewHolder, v: View) {

            // The authority is the package name plus ".provider", and getUriForFile throws
            // IllegalArgumentException unless the file lies under a path configured for that
            // provider.
            val fileProvider: Uri = FileProvider.getUriForFile(
                adapter.context,
                "${adapter.context.packageName}.provider",
                adapter.files[documentViewHolder.adapterPosition]
            )
            // This can be null when the provider cannot tell the type, and then the intent carries
            // the URI with no MIME type.
            val type = adapter.context.contentResolver.getType(fileProvider)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(
                fileProvider,
                type
            )
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                adapter.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(adapter.context, R.string.no_app_for_file, Toast.LENGTH_LONG).show()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.document_item, parent, false)
        return DocumentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val file = files[position]
        // The pattern uses a 12-hour clock with a marker, so hour 14 shows as 02 followed by PM.
        // The formatter is rebuilt on every bind in the default locale.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        holder.dateText.text =
            simpleDateFormat.format(Date(file.lastModified()))

        holder.nameText.text = file.name


    }

    override fun getItemCount(): Int {
        return files.size
    }

}
