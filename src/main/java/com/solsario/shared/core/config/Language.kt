/*
 * Lists the selectable languages: each has the code that picks its strings file and the name shown
 * on its lobby button.
 */
package com.solsario.shared.core.config

/** The languages the app ships strings for; [code] names the strings file. */
enum class Language(val code: String, val displayName: String) {
    ENGLISH("en", "English"),
    PORTUGUESE("pt", "Português"),
    ;

    companion object {
        val DEFAULT = ENGLISH
    }
}
