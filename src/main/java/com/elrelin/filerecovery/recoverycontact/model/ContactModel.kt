/*
 * Holds one contact's ids, name, photo URI and its lists of phone numbers, emails, birthdays and
 * anniversaries, and orders contacts by their normalized name.
 */
package com.elrelin.filerecovery.recoverycontact.model

import utils.StringUtils

data class ContactModel(
    val rawId: Int,
    val contactId: Int,
    var name: String,
    var photoUri: String,
    var phoneNumbers: ArrayList<String>,
    var emails: ArrayList<String>,
    var birthdays: ArrayList<String>,
    var anniversaries: ArrayList<String>
) : Comparable<ContactModel> {
    /**
     * Names that start with a letter sort first and other non-empty names after them. Empty names
     * sort last, because null?.isLetter() never equals true or false. All remaining ties are
     * compared case-insensitively.
     */
    override fun compareTo(other: ContactModel): Int {
        val name1 = StringUtils.normalize(this.name)
        val name2 = StringUtils.normalize(other.name)
        return when {
            name1.firstOrNull()?.isLetter() == true && name2.firstOrNull()?.isLetter() == false -> -1
            name1.firstOrNull()?.isLetter() == false && name2.firstOrNull()?.isLetter() == true -> 1
            name1.isEmpty() && name2.isNotEmpty() -> 1
            name1.isNotEmpty() && name2.isEmpty() -> -1
            else -> name1.compareTo(name2, ignoreCase = true)
        }
    }

}
