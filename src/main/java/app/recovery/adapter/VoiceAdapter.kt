/*
 * Lists voice files by name and sends a tapped file to the video preview screen for playback. Each
 * row shows only file.name. The click reads files at the holder's adapter position and passes its
 * path with the AUDIO type under "path" and "type", the same strings MediaAdapter uses for
 * PATH_KEY and TYPE_KEY.
 */
package app.recovery.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.VideoPreviewActivity
import com.elrelin.filerecovery.model.FileType
import java.io.File

class VoiceAdapter(
    var context: Context,
    var files: List<File>,
) : RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>() {

    inner class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val voiceImage: ImageView = itemView.findViewById(R.id.voice_image)!!
        var nameText: TextView = itemView.findViewById(R.id.name)!!

        init {
            itemView.setOnClickListener {
                playVoice(this@VoiceAdapter, this, it)
            }
        }

        // Voice files are played through the video preview screen in audio mode
        private fun playVoice(adapter: VoiceAdapter, voiceViewHolder: VoiceViewHolder, v: View) {
            val intent = Intent(adapter.context, VideoPreviewActivity::class.java)
            // The file is looked up at tap time from the adapter position, so it follows the
            // current contents of files.
            intent.putExtra("path", adapter.files[voiceViewHolder.adapterPosition].path)
            // The AUDIO value sets the audio mode mentioned above. MediaAdapter sends VIDEO here
            // instead.
            intent.putExtra("type", FileType.AUDIO.type)
            adapter.context.startActivity(intent)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.voice_item, parent, false)
        return VoiceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val file = files[position]
        holder.nameText.text = file.name
    }

    override fun getItemCount(): Int = files.size
}
