/*
 * Fetches item icons in the background and caches them for the overlay. The first call for a given
 * server, patch and item starts a download and returns null; later calls return the bitmap once it
 * sits in the snapshot map. An empty patch is looked up once per server, and that answer is shared
 * by every icon.
 */
package com.solsario.app

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/** How long an error card or an advice card stays before it goes by itself. */
const val AUTO_DISMISS_MS: Long = 8_000L

private val iconScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
/**
 * Holds the keys whose fetch has started. A key stays here even when its fetch fails, so each icon
 * is tried at most once per run.
 */
private val requestedIcons = ConcurrentHashMap.newKeySet<String>()
private val loadedIcons = mutableStateMapOf<String, ImageBitmap>()
private val latestPatches = ConcurrentHashMap<String, String>()

/** The item-icon server: `punch.itemIconBaseUrl`, by default the public Data Dragon CDN. */
private fun iconBaseUrl() = System.getProperty("punch.itemIconBaseUrl", "https://ddragon.leagueoflegends.com").trimEnd('/')

/**
 * The icon of [itemId] for [gameVersion] (the latest patch the server lists when it is empty),
 * or null until it has been fetched off the UI thread, or when it can't be. Icons are snapshot
 * state, so a composable that asked is redrawn when its icon arrives.
 */
fun loadItemIcon(itemId: Int, gameVersion: String): ImageBitmap? {
    val base = iconBaseUrl()
    val key = "$base|$gameVersion|$itemId"
    if (requestedIcons.add(key)) {
        iconScope.launch {
            runCatching {
                val version = gameVersion.ifEmpty {
                    // computeIfAbsent stores the patch only when the list fetch succeeds; a thrown
                    // error leaves no entry, so the next icon asks again.
                    latestPatches.computeIfAbsent(base) {
                        Json.parseToJsonElement(URI("$base/api/versions.json").toURL().readText()).jsonArray.first().jsonPrimitive.content
                    }
                }
                val bytes = URI("$base/cdn/$version/img/item/$itemId.png").toURL().readBytes()
                org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap()
            }.onSuccess { loadedIcons[key] = it }
                .onFailure { Logger.withTag("ItemIcon").w("No icon for item $itemId: ${it.message}") }
        }
    }
    return loadedIcons[key]
}
