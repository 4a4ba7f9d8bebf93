/*
 * Loads a key-to-text table from bundled properties resources and serves formatted texts from it.
 * setLanguage swaps the table for another language.
 */
package com.solsario.shared.core.i18n

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solsario.shared.core.config.Language
import java.util.Properties

/**
 * The current language's texts, read from strings/<code>.properties (UTF-8) over the
 * language-independent strings/common.properties. The table is snapshot state, so a language
 * switch redraws every screen that reads it.
 */
class StringsProvider(language: Language = Language.DEFAULT) {
    /**
     * The table is held in Compose snapshot state, so the assignment in setLanguage invalidates
     * every composable that called get.
     */
    private var table by mutableStateOf(load(language))

    fun setLanguage(language: Language) {
        table = load(language)
    }

    /** The text for [key] with [args] put into its format specifiers; an unknown key comes back as itself. */
    fun get(key: String, vararg args: Any?): String {
        // An unknown key comes back as itself, with no formatting.
        val template = table[key] ?: return key
        // With no args the template is returned untouched, so a literal % in a text without
        // arguments is not treated as a format specifier.
        return if (args.isEmpty()) template else template.format(*args)
    }

    private fun load(language: Language): Map<String, String> {
        val properties = Properties()
        // common is loaded first and the language's file second, into the same Properties, so a
        // key in both takes the language's value.
        for (name in listOf("common", language.code)) {
            // A missing resource throws IllegalStateException, from the constructor as well as
            // from setLanguage.
            val stream = javaClass.getResourceAsStream("/strings/$name.properties") ?: error("No strings for $name")
            stream.reader(Charsets.UTF_8).use(properties::load)
        }
        return properties.stringPropertyNames().associateWith(properties::getProperty)
    }
}
