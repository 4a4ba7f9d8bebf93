/*
 * Describes the coaching service's report on the current match as a sealed, serializable
 * hierarchy. Each subclass's SerialName is the tag that selects it when a report is decoded, so
 * changing a tag changes the wire format. The view model treats only Active as a running match.
 * Only then does it count coaching time and mark the session as having seen a match.
 */
package com.solsario.shared.core.usecase

import com.solsario.shared.datamodels.advice.BuildStepDto
import com.solsario.shared.datamodels.advice.MacroStrategyDto
import com.solsario.shared.datamodels.advice.RoleAdviceDto
import com.solsario.shared.datamodels.riot.LiveGameData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What the coaching service reports about the current match; the overlay draws it. */
@Serializable
sealed class MatchState {
    /** No match is running, so the overlay draws nothing. */
    @Serializable
    @SerialName("none")
    data object NoMatch : MatchState()

    /**
     * A report of this kind is not Active, so the view model counts no time while it is current.
     */
    @Serializable
    @SerialName("unsupported_region")
    data class UnsupportedRegion(val regionName: String, val regionCode: String) : MatchState()

    @Serializable
    @SerialName("error")
    data class Error(val errorCode: String) : MatchState()

    /**
     * Everything but data has a default, so a report may omit the advice fields. Missing ones
     * decode to null, an empty list or false.
     */
    @Serializable
    @SerialName("active")
    data class Active(
        val data: LiveGameData,
        val macroStrategy: MacroStrategyDto? = null,
        val roleAdvices: List<RoleAdviceDto> = emptyList(),
        val showBuildCard: Boolean = false,
        val lastBuildPlanCache: List<BuildStepDto> = emptyList(),
    ) : MatchState()
}
