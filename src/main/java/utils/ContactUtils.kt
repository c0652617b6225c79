/*
 * Builds ContactModel lists from two sources: the device's contacts provider and vCard files.
 * Provider rows are grouped by contact id. vCard text is unfolded into logical lines, and each
 * line is split into a property, parameters and a value, which is decoded and added to the open
 * card. Both paths drop empty and repeated values through addOnce.
 */
package utils

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

object ContactUtils {

    /** rawId and contactId of a contact read from a vCard: it has no row on the device. */
    const val NO_DEVICE_ID = -1

    /**
     * The device's contacts, one per contact id, with name, photo uri, phone numbers, emails,
     * birthdays and anniversaries, read from ContactsContract.Data. Without the contacts
     * permission the list is empty.
     */
    @JvmStatic
    fun loadContacts(context: Context): List<ContactModel> {
        val contacts = LinkedHashMap<Int, ContactModel>()
        val projection = arrayOf(
            Data.CONTACT_ID, Data.RAW_CONTACT_ID, Data.DISPLAY_NAME, Data.PHOTO_URI,
            Data.MIMETYPE, Data.DATA1, Data.DATA2
        )
        // One query covers all four kinds of row: the placeholders are bound to the four mime
        // types in args, and sorting by contact id keeps each contact's rows together.
        val selection = "${Data.MIMETYPE} IN (?, ?, ?, ?)"
        val args = arrayOf(
            StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
            Email.CONTENT_ITEM_TYPE, Event.CONTENT_ITEM_TYPE
        )
        try {
            context.contentResolver.query(Data.CONTENT_URI, projection, selection, args, Data.CONTACT_ID)?.use { c ->
                while (c.moveToNext()) {
                    val id = c.text(Data.CONTACT_ID)?.toIntOrNull() ?: continue
                    // The first row seen for a contact id fixes its raw id, display name and photo
                    // uri; later rows only add values. The LinkedHashMap keeps contacts in query
                    // order.
                    val contact = contacts.getOrPut(id) {
                        ContactModel(
                            c.text(Data.RAW_CONTACT_ID)?.toIntOrNull() ?: NO_DEVICE_ID, id,
                            c.text(Data.DISPLAY_NAME) ?: "", c.text(Data.PHOTO_URI) ?: "",
                            ArrayList(), ArrayList(), ArrayList(), ArrayList()
                        )
                    }
                    val value = c.text(Data.DATA1)?.trim()
                    // The contact is created before this check, so a contact whose rows are all
                    // empty still appears, with no values.
                    if (value.isNullOrEmpty()) continue
                    when (c.text(Data.MIMETYPE)) {
                        // The structured name row only fills a name that the display name left
                        // empty.
                        StructuredName.CONTENT_ITEM_TYPE -> if (contact.name.isEmpty()) contact.name = value
                        Phone.CONTENT_ITEM_TYPE -> addOnce(contact.phoneNumbers, value)
                        Email.CONTENT_ITEM_TYPE -> addOnce(contact.emails, value)
                        // For event rows, DATA2 holds the event type; types other than birthday
                        // and anniversary are ignored.
                        Event.CONTENT_ITEM_TYPE -> when (c.text(Data.DATA2)?.toIntOrNull()) {
                            Event.TYPE_BIRTHDAY -> addOnce(contact.birthdays, value)
                            Event.TYPE_ANNIVERSARY -> addOnce(contact.anniversaries, value)
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            // Contacts gathered before the exception are kept and returned.
            e.printStackTrace()
        }
        return ArrayList(contacts.values)
    }

    /**
     * Every contact of a vCard file (2.1 or 3.0): FN, or N when there is no FN, TEL, EMAIL, BDAY
     * and ANNIVERSARY (X-ANNIVERSARY too). Folded lines and quoted-printable soft line breaks are
     * joined; a card with none of these properties is skipped, so a file without contacts gives an
     * empty list.
     */
    @JvmStatic
    fun loadContactsFromVcf(file: File): List<ContactModel> {
        val contacts = ArrayList<ContactModel>()
        val rawLines = try {
            // ISO-8859-1 keeps every byte, so each value is decoded later with its own CHARSET.
            file.readLines(Charsets.ISO_8859_1)
        } catch (e: IOException) {
            // An unreadable file gives an empty list rather than an error.
            return contacts
        }
        var card: VCard? = null
        for (line in unfold(rawLines)) {
            val colon = line.indexOf(':')
            if (colon < 0) continue
            val head = line.substring(0, colon).split(';')
            // A group prefix is dropped, so "item1.TEL" is read as TEL; the property and its
            // parameters are uppercased, which makes matching case-insensitive.
            val property = head[0].substringAfter('.').trim().uppercase()
            val params = head.drop(1).map { it.trim().uppercase() }
            // The value is everything after the first colon, so colons inside it are kept: in
            // "TEL;TYPE=CELL:tel:123" the raw value is "tel:123", which later becomes "123".
            val raw = line.substring(colon + 1)
            when {
                // BEGIN starts a fresh card and discards any card still open without its END.
                property == "BEGIN" && raw.trim().equals("VCARD", true) -> card = VCard()
                property == "END" && raw.trim().equals("VCARD", true) -> {
                    card?.toModel()?.let { contacts.add(it) }
                    card = null
                }
                card != null -> {
                    // Decoding runs before unescaping, because the escapes are characters of the
                    // decoded text.
                    val value = decode(raw, params)
                    when (property) {
                        "FN" -> card.fullName = unescape(value).trim()
                        "N" -> card.structuredName = nameFromN(value)
                        "TEL" -> addOnce(card.phones, unescape(value).trim().removePrefix("tel:"))
                        "EMAIL" -> addOnce(card.emails, unescape(value).trim())
                        "BDAY" -> addOnce(card.birthdays, unescape(value).trim())
                        "ANNIVERSARY", "X-ANNIVERSARY" -> addOnce(card.anniversaries, unescape(value).trim())
                    }
                }
            }
        }
        return contacts
    }

    private class VCard {
        var fullName = ""
        var structuredName = ""
        val phones = ArrayList<String>()
        val emails = ArrayList<String>()
        val birthdays = ArrayList<String>()
        val anniversaries = ArrayList<String>()

        fun toModel(): ContactModel? {
            // FN wins over N. With neither, a card that still has a phone, an email or a date is
            // kept with an empty name.
            val name = fullName.ifEmpty { structuredName }
            if (name.isEmpty() && phones.isEmpty() && emails.isEmpty() && birthdays.isEmpty() && anniversaries.isEmpty()) {
                return null
            }
            return ContactModel(NO_DEVICE_ID, NO_DEVICE_ID, name, "", phones, emails, birthdays, anniversaries)
        }
    }

    /**
     * Joins a line that starts with a space or tab to the one before (without that first
     * character), and a quoted-printable line ending in a soft break "=" to the next line.
     */
    private fun unfold(lines: List<String>): List<String> {
        val result = ArrayList<String>()
        var softBreak = false
        for (line in lines) {
            // The prefix stripped here is removed only while nothing has been kept yet, that is,
            // at the start of the file.
            val text = if (result.isEmpty()) line.removePrefix("\u00EF\u00BB\u00BF") else line
            when {
                // A soft-break continuation replaces the previous line's trailing "=" and keeps
                // its own leading spaces. This branch comes first, so such a line is never treated
                // as folding. For example, "NOTE;ENCODING=QUOTED-PRINTABLE:ab=" followed by "cd"
                // gives "NOTE;ENCODING=QUOTED-PRINTABLE:abcd".
                softBreak -> result[result.size - 1] = result.last().dropLast(1) + text
                result.isNotEmpty() && (text.startsWith(" ") || text.startsWith("\t")) ->
                    result[result.size - 1] = result.last() + text.substring(1)
                text.isEmpty() -> continue
                else -> result.add(text)
            }
            val last = result.lastOrNull() ?: continue
            // Only the head before the first colon is checked for QUOTED-PRINTABLE, so an "=" at
            // the end of a plain value never joins lines.
            softBreak = last.endsWith("=") && last.substringBefore(':').uppercase().contains("QUOTED-PRINTABLE")
        }
        return result
    }

    /** The value's bytes, quoted-printable decoded when so encoded, read in its CHARSET (UTF-8 by default). */
    private fun decode(value: String, params: List<String>): String {
        // ISO-8859-1 maps each char back to the byte it was read from, so the original bytes are
        // recovered exactly.
        var bytes = value.toByteArray(Charsets.ISO_8859_1)
        if (params.any { it == "QUOTED-PRINTABLE" || it == "ENCODING=QUOTED-PRINTABLE" }) {
            bytes = decodeQuotedPrintable(bytes)
        }
        val charsetName = params.firstOrNull { it.startsWith("CHARSET=") }?.substringAfter('=')?.trim('"')
        // An unknown or malformed charset name falls back to UTF-8, because both failures of
        // Charset.forName are IllegalArgumentExceptions.
        val charset = try {
            if (charsetName.isNullOrEmpty()) Charsets.UTF_8 else Charset.forName(charsetName)
        } catch (e: IllegalArgumentException) {
            Charsets.UTF_8
        }
        return String(bytes, charset)
    }

    private fun decodeQuotedPrintable(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < bytes.size) {
            val b = bytes[i].toInt()
            // An "=" followed by two hex digits becomes one byte, so "a=3Db" gives "a=b". An "="
            // with fewer than two characters after it, or with non-hex ones, is copied unchanged.
            if (b == '='.code && i + 2 < bytes.size) {
                val hex = String(bytes, i + 1, 2, Charsets.ISO_8859_1).toIntOrNull(16)
                if (hex != null) {
                    out.write(hex)
                    i += 3
                    continue
                }
            }
            out.write(b)
            i++
        }
        return out.toByteArray()
    }

    /** "Family;Given;Middle;Prefix;Suffix" as "Prefix Given Middle Family Suffix". */
    private fun nameFromN(value: String): String {
        // Splitting before unescaping keeps an escaped \; inside its component. Empty parts are
        // skipped: "B;A;;P" gives "P A B".
        val parts = splitUnescaped(value, ';').map { unescape(it).trim() }
        return listOf(3, 1, 2, 0, 4).mapNotNull { parts.getOrNull(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    }

    private fun splitUnescaped(value: String, separator: Char): List<String> {
        val parts = ArrayList<String>()
        val current = StringBuilder()
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            // A backslash and the character after it are copied together, escape kept, so an
            // escaped separator never splits. "a;;b" gives "a", "" and "b", and an empty value
            // still gives one empty part.
            if (ch == '\\' && i + 1 < value.length) {
                current.append(ch).append(value[i + 1])
                i += 2
                continue
            }
            if (ch == separator) {
                parts.add(current.toString())
                current.setLength(0)
            } else {
                current.append(ch)
            }
            i++
        }
        parts.add(current.toString())
        return parts
    }

    private fun unescape(value: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < value.length) {
            val ch = value[i]
            if (ch == '\\' && i + 1 < value.length) {
                val next = value[i + 1]
                // \n or \N becomes a newline, and any other escaped character stands for itself,
                // so \, gives a comma; a lone backslash at the end is kept.
                out.append(if (next == 'n' || next == 'N') '\n' else next)
                i += 2
            } else {
                out.append(ch)
                i++
            }
        }
        return out.toString()
    }

    private fun addOnce(list: ArrayList<String>, value: String) {
        if (value.isNotEmpty() && !list.contains(value)) list.add(value)
    }

    /** The column's text, or null when the cursor has no such column or the value is null. */
    private fun Cursor.text(column: String): String? {
        // getColumnIndex gives -1 for a column that the cursor lacks.
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) null else getString(index)
    }
}
