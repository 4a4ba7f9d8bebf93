// Stand-in for the game client and the coaching service, which are not rebuilt here. It reads the
// current MatchState, as JSON, from [file] (setting punch.matchStateFile); no file means no match yet.
package com.solsario.stubs

import com.solsario.shared.core.usecase.MatchState
import kotlinx.serialization.json.Json
import java.nio.file.Files
import java.nio.file.Path

class MatchStateFeed(private val file: Path) {
    private val json = Json { ignoreUnknownKeys = true }

    fun read(): MatchState =
        if (Files.exists(file)) json.decodeFromString(MatchState.serializer(), Files.readString(file)) else MatchState.NoMatch
}
