/*
 * Serializable model of the game client's live data, where every field has a default so a JSON
 * object that lacks it still decodes, plus the rule that finds the active player's own entry in
 * the roster.
 */
package com.solsario.shared.datamodels.riot

import kotlinx.serialization.Serializable

/** The game client's live data, as far as the overlay reads it. */
@Serializable
data class LiveGameData(
    val gameData: GameDataDto? = null,
    val allPlayers: List<PlayerDto> = emptyList(),
    val activePlayer: ActivePlayerDto? = null,
)

@Serializable
data class GameDataDto(val gameVersion: String = "")

@Serializable
data class ActivePlayerDto(val riotId: String = "", val summonerName: String = "")

@Serializable
data class PlayerDto(
    val riotId: String = "",
    val summonerName: String = "",
    val items: List<ItemDto>? = null,
)

@Serializable
data class ItemDto(val itemID: Int? = null)

/** True when this player entry is the active player: by Riot id, or by summoner name when either lacks one. */
fun PlayerDto.matchesActivePlayer(activePlayer: ActivePlayerDto?): Boolean {
    if (activePlayer == null) return false
    /**
     * Riot ids decide whenever both sides have one, so differing ids return false even when the
     * summoner names agree.
     */
    if (riotId.isNotBlank() && activePlayer.riotId.isNotBlank()) return riotId == activePlayer.riotId
    /**
     * The fallback needs a non-blank name, so two entries with blank ids and blank names never
     * match.
     */
    return summonerName.isNotBlank() && summonerName == activePlayer.summonerName
}
