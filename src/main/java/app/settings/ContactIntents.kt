/*
 * Turns a ContactModel into an intent for the contacts app and starts it. Contacts with a positive
 * id get a view intent; all others get an insert intent carrying data rows. If no contacts app can
 * handle the intent, a toast is shown instead of an exception.
 */
package app.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.widget.Toast
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverycontact.model.ContactModel

object ContactIntents {

    /**
     * A device contact (contactId > 0) opens in the contacts app through its contact uri. A contact
     * read from a vCard (no device id) opens the system's insert-contact screen, filled with its
     * name, numbers and emails, so the user can save it back.
     */
    @JvmStatic
    fun openContact(context: Context, contact: ContactModel) {
        val intent = if (contact.contactId > 0) {
            Intent(
                Intent.ACTION_VIEW,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId.toLong())
            )
        } else {
            // One ContentValues row per phone number and per email, each tagged with its MIME
            // type. A contact with two numbers and one email gives three rows, and one with
            // neither gives an empty list, so only the name is prefilled.
            val rows = ArrayList<ContentValues>()
            contact.phoneNumbers.forEach {
                rows.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                })
            }
            contact.emails.forEach {
                rows.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Email.ADDRESS, it)
                })
            }
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, rows)
            }
        }
        // A context outside an activity can start an activity only in a new task, so the flag is
        // added for application or service contexts.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_contacts_app, Toast.LENGTH_LONG).show()
        }
    }
}
