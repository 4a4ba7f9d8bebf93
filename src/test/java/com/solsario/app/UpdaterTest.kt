/*
 * Tests the updater against a manifest and an installer script written to a temp folder and read
 * through file: URIs, covering version comparison, download, checksum verification and running the
 * installer. Each publish call writes a fresh script and manifest and returns an updater that has
 * already run check, so the state is ready to assert. The script needs /bin/sh to run.
 */
package com.solsario.app

import com.solsario.shared.core.update.AppUpdater
import com.solsario.shared.core.update.UpdateState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import java.security.MessageDigest

class UpdaterTest {
    private val dir = Files.createTempDirectory("punch-update-test")
    private val marker = dir.resolve("installed")

    /** Publishes [version] with an installer script that ends with [exitCode]; [sha256] overrides its checksum. */
    private fun publish(version: String, exitCode: Int = 0, sha256: String? = null, url: String = "install.sh"): AppUpdater {
        // The script writes its version into the marker file, so a test can see that it ran and
        // which version it installed.
        val script = "#!/bin/sh\necho $version > '$marker'\nexit $exitCode\n".toByteArray()
        Files.write(dir.resolve("install.sh"), script)
        // By default this is the real SHA-256 of the script in lowercase hex; passing a sum lets a
        // test break it.
        val sum = sha256 ?: MessageDigest.getInstance("SHA-256").digest(script).joinToString("") { "%02x".format(it) }
        Files.writeString(dir.resolve("manifest.json"), """{"version":"$version","url":"$url","sha256":"$sum"}""")
        // Each updater downloads into its own new temp folder.
        return AppUpdater(dir.resolve("manifest.json").toUri().toString(), "1.0.0", Files.createTempDirectory("punch-download"))
            .also { it.check() }
    }

    @Test fun onlyANewerVersionIsAvailable() {
        // Only a strictly newer version is Available; an equal or older one leaves the state Idle.
        assertEquals(UpdateState.Available("1.0.10"), publish("1.0.10").state.value)
        assertEquals(UpdateState.Idle, publish("1.0.0").state.value)
        assertEquals(UpdateState.Idle, publish("0.9.9").state.value)
        // A manifest that does not exist also leaves the state Idle, not Error.
        assertEquals(UpdateState.Idle, AppUpdater(dir.resolve("none.json").toUri().toString(), "1.0.0").also { it.check() }.state.value)
    }

    @Test fun aNewerPackageIsCheckedAndRunAsTheInstaller() {
        val updater = publish("1.1.0")
        updater.download()
        assertEquals(UpdateState.Idle, updater.state.value)
        assertEquals("1.1.0", Files.readString(marker).trim())
    }

    @Test fun failuresEndInTheirErrorCode() {
        // The manifest points at a file that does not exist, so the download fails.
        val missing = publish("1.1.0", url = "gone.sh")
        missing.download()
        assertEquals(UpdateState.Error("network"), missing.state.value)

        // 64 zero hex digits make a well-formed sum that does not match the script.
        val damaged = publish("1.1.0", sha256 = "00".repeat(32))
        damaged.download()
        assertEquals(UpdateState.Error("checksum"), damaged.state.value)

        val failing = publish("1.1.0", exitCode = 3)
        failing.download()
        assertEquals(UpdateState.Error("install"), failing.state.value)
        // The failing script still ran and wrote the marker before exiting with 3.
        assertTrue(Files.exists(marker))
    }
}
