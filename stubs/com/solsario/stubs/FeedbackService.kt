// Stand-in for the feedback service, which is not rebuilt here. Each rated session becomes one
// JSON line appended to [file] (setting punch.feedbackFile).
package com.solsario.stubs

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption.APPEND
import java.nio.file.StandardOpenOption.CREATE
import java.time.Instant

class FeedbackService(private val file: Path) {
    fun submit(itemizationRating: Int, adviceRating: Int, text: String) {
        val line = buildJsonObject {
            put("time", Instant.now().toString())
            put("itemizationRating", itemizationRating)
            put("adviceRating", adviceRating)
            put("text", text)
        }
        Files.createDirectories(file.toAbsolutePath().parent)
        Files.writeString(file, "$line\n", CREATE, APPEND)
    }
}
