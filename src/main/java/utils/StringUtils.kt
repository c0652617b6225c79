/*
 * Strips accents by decomposing to NFD and dropping the nonspacing marks, then maps đ and Đ by
 * hand, as they have no decomposition.
 */
package utils

import java.text.Normalizer

object StringUtils {
    private val marks = Regex("\\p{Mn}+")

    /**
     * The text trimmed and without accents, so that "Émile" sorts as "Emile" and "Đức" as "Duc".
     */
    @JvmStatic
    fun normalize(text: String?): String {
        if (text == null) return ""
        val decomposed = Normalizer.normalize(text.trim(), Normalizer.Form.NFD)
        return marks.replace(decomposed, "").replace('đ', 'd').replace('Đ', 'D')
    }
}
