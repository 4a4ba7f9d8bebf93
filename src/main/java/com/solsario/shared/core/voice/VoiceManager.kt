/*
 * Holds the speech volume; every assignment is clamped into 0..1.
 */
package com.solsario.shared.core.voice

/** Speaks the advice aloud; [volume] runs from 0 (silent) to 1. */
class VoiceManager {
    var volume: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }
}
