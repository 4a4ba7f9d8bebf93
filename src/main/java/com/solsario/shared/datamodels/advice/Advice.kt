package com.solsario.shared.datamodels.advice

import kotlinx.serialization.Serializable

/** One step of the build plan: its place in the order, the item's name and its item id. */
@Serializable
data class BuildStepDto(val step: Int, val item: String = "", val itemId: Int = 0)

/** The match-wide strategy text and the build plan that goes with it. */
@Serializable
data class MacroStrategyDto(val content: String, val buildPlan: List<BuildStepDto> = emptyList())

/** One piece of advice for the player's role; ids holding "_build_" are about items. */
@Serializable
data class RoleAdviceDto(val id: String, val message: String)
