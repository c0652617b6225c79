/*
 * Pairs a Locale with its display name, flag icon and mutable selection flag.
 */
package com.elrelin.filerecovery.model

import java.util.Locale

data class LanguageModel(
    val locale: Locale,
    val displayLanguage: String,
    val flagIcon: String,
    var isSelected: Boolean = false
)
