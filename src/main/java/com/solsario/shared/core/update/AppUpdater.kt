/*
 * Implements a self-update in two steps: check reads a JSON manifest and remembers it only if its
 * version is newer; download fetches, verifies and runs that package. Progress and outcome go into
 * one StateFlow that the view model mirrors into the lobby. download depends on check having
 * stored a manifest, so the order is always check, then download.
 */
package com.solsario.shared.core.update

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest

/** What the update server publishes: the newest version, its package (relative to the manifest) and the package's SHA-256. */
@Serializable
data class UpdateManifest(val version: String, val url: String, val sha256: String)

/**
 * Updates the app from the manifest at [updateUrl] (file: or http:): a version newer than
 * [currentVersion] is [UpdateState.Available]; [download] copies the package with its progress,
 * checks its SHA-256, then runs it as the installer.
 */
class AppUpdater(
    private val updateUrl: String,
    private val currentVersion: String,
    private val downloadDir: Path = Files.createTempDirectory("punch-update"),
) {
    private val log = Logger.withTag("AppUpdater")
    private val mutableState = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val state: StateFlow<UpdateState> = mutableState.asStateFlow()
    /**
     * This is set only when the published version is newer than the current one. A check that
     * finds nothing newer clears it, while a failed check leaves it as it was.
     */
    private var manifest: UpdateManifest? = null

    /** Reads the manifest; no manifest published means nothing to update. */
    fun check() {
        // A FileNotFoundException means no manifest is published and leads to Idle. Any other
        // failure, including bad JSON, becomes Error("network") and returns early.
        val published = try {
            Json.decodeFromString(UpdateManifest.serializer(), URI(updateUrl).toURL().readText())
        } catch (e: FileNotFoundException) {
            null
        } catch (e: Exception) {
            log.w("Update check failed: ${e.message}")
            mutableState.value = UpdateState.Error("network")
            return
        }
        // A manifest whose version is not newer is dropped, so state falls back to Idle.
        manifest = published?.takeIf { isNewer(it.version, currentVersion) }
        mutableState.value = manifest?.let { UpdateState.Available(it.version) } ?: UpdateState.Idle
    }

    /** Downloads the available package, checks it and runs it; a failure ends in [UpdateState.Error]. */
    fun download() {
        // Without a stored manifest, nothing happens and the state is left unchanged.
        val available = manifest ?: return
        // The package URL is resolved against the manifest's URL. For example, a manifest at
        // …/updates/manifest.json with url "setup.bin" gives …/updates/setup.bin. An absolute url
        // is used as it stands.
        val source = URI(updateUrl).resolve(available.url)
        // The file is named after the last path segment, or "update" when the path ends in '/'.
        val target = downloadDir.resolve(source.path.substringAfterLast('/').ifEmpty { "update" })
        val digest = MessageDigest.getInstance("SHA-256")
        mutableState.value = UpdateState.Downloading(0f)
        try {
            val connection = source.toURL().openConnection()
            // This is -1 when the server sends no length. In that case the state stays at
            // Downloading(0f) until the copy ends.
            val total = connection.contentLengthLong
            connection.getInputStream().use { input ->
                Files.newOutputStream(target).use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        copied += read
                        // The fraction is bytes copied over the total length. For example, 3 MiB
                        // of 12 MiB gives 0.25.
                        if (total > 0) mutableState.value = UpdateState.Downloading(copied.toFloat() / total)
                    }
                }
            }
        } catch (e: IOException) {
            log.w("Update download failed: ${e.message}")
            mutableState.value = UpdateState.Error("network")
            return
        }
        // The digest is turned into lowercase hex, two digits per byte, and compared with the
        // manifest's value lowercased. A mismatch stops before anything is run.
        if (digest.digest().joinToString("") { "%02x".format(it) } != available.sha256.lowercase()) {
            mutableState.value = UpdateState.Error("checksum")
            return
        }
        // The package is made executable and run as a process that shares this app's console. The
        // call blocks until the process exits.
        mutableState.value = UpdateState.Installing
        val exitCode = try {
            target.toFile().setExecutable(true)
            ProcessBuilder(target.toString()).inheritIO().start().waitFor()
        } catch (e: IOException) {
            log.w("Installer did not start: ${e.message}")
            -1
        }
        // Exit code 0 means success and returns the state to Idle. Any other code, or -1 when the
        // process could not start, becomes Error("install").
        mutableState.value = if (exitCode == 0) UpdateState.Idle else UpdateState.Error("install")
    }

    /**
     * Compares versions part by part, numerically. Missing or non-numeric parts count as 0, so
     * "1.10" is newer than "1.9", "1.2" equals "1.2.0", and "1.2-beta" reads as "1.0". Equal
     * versions return false.
     */
    private fun isNewer(version: String, than: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
