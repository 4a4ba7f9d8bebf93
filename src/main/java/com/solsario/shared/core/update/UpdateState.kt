/*
 * Models the self-update's stages as a closed set: Idle or Available after a check, then
 * Downloading, then Installing, with Error on any failure.
 */
package com.solsario.shared.core.update

/** Where the app's self-update stands; the lobby draws a card for each state but [Idle]. */
sealed interface UpdateState {
    data object Idle : UpdateState
    data class Available(val version: String) : UpdateState

    /** [progress] runs from 0 to 1. */
    data class Downloading(val progress: Float) : UpdateState
    data object Installing : UpdateState

    /** [errorCode] is "network", "checksum", "install", or null when nothing more is known. */
    data class Error(val errorCode: String?) : UpdateState
}
