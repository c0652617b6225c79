/*
 * Binds each ContactModel to a card at the same index, with no header row. Clicks are wired once
 * per holder and look the contact up at tap time, so a recycled card reports the contact it
 * currently shows.
 */
package adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContactItemBinding
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverycontact.model.ContactModel

/**
 * One card per contact: photo, name and phone numbers (the emails when it has no number). A tap
 * on the card or on its restore button hands the contact to onContactClick.
 */
class ContactAdapter(
    private val context: Context,
    private val contacts: ArrayList<ContactModel>,
    private val onContactClick: (ContactModel) -> Unit
) : RecyclerView.Adapter<ContactAdapter.ContactHolder>() {

    class ContactHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val holder = ContactHolder(ContactItemBinding.inflate(LayoutInflater.from(context), parent, false))
        /**
         * The card and its restore button share this listener, so both report the same contact;
         * taps on a holder with no valid position are dropped.
         */
        val click = View.OnClickListener {
            val position = holder.bindingAdapterPosition
            if (position in contacts.indices) onContactClick(contacts[position])
        }
        holder.binding.cardView.setOnClickListener(click)
        holder.binding.btnRestore.setOnClickListener(click)
        return holder
    }

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        val contact = contacts[position]
        val binding = holder.binding
        binding.tvName.text = contact.name.ifEmpty { context.getString(R.string.no_name) }
        // Numbers win, and emails appear only when there are no numbers; with neither, the line is
        // empty. Two numbers show as "A, B".
        binding.tvNumber.text = contact.phoneNumbers.ifEmpty { contact.emails }.joinToString(", ")
        if (contact.photoUri.isNotEmpty()) {
            Glide.with(context).load(Uri.parse(contact.photoUri)).placeholder(R.drawable.ic_contact_avatar)
                .into(binding.ivImage)
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier
            // contact's photo cannot arrive after the avatar is set.
            Glide.with(context).clear(binding.ivImage)
            binding.ivImage.setImageResource(R.drawable.ic_contact_avatar)
        }
    }

    override fun getItemCount(): Int = contacts.size
}
