/*
 * Plain unit tests for three rules without UI: string lookup and formatting per language, matching
 * a roster entry to the active player, and loading item icons from IconServer, falling back to the
 * latest listed patch when none is given.
 */
package com.solsario.app

import com.solsario.shared.core.config.Language
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.datamodels.riot.ActivePlayerDto
import com.solsario.shared.datamodels.riot.PlayerDto
import com.solsario.shared.datamodels.riot.matchesActivePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    @Test fun stringsFormatArgumentsFollowTheLanguageAndReturnUnknownKeys() {
        val strings = StringsProvider()
        assertEquals("Item 7", strings.get("overlay_build_item_placeholder", 7))
        assertEquals("Coaching is not available in Oceania yet.", strings.get("region_unsupported_body", "Oceania"))
        // An unknown key comes back as the key itself, and the argument is ignored.
        assertEquals("no_such_key", strings.get("no_such_key", 1))
        strings.setLanguage(Language.PORTUGUESE)
        // The same key and argument give the Portuguese text once the language is switched.
        assertEquals("O coaching ainda não está disponível em Oceania.", strings.get("region_unsupported_body", "Oceania"))
    }

    @Test fun matchesActivePlayerByRiotIdElseBySummonerName() {
        val me = ActivePlayerDto(riotId = "Me#1", summonerName = "Me")
        assertTrue(PlayerDto(riotId = "Me#1").matchesActivePlayer(me))
        // Differing Riot ids decide false even though the summoner names agree.
        assertFalse(PlayerDto(riotId = "Me#2", summonerName = "Me").matchesActivePlayer(me))
        assertTrue(PlayerDto(summonerName = "Me").matchesActivePlayer(me))
        // Blank ids and blank names on both sides never count as a match.
        assertFalse(PlayerDto().matchesActivePlayer(ActivePlayerDto()))
        assertFalse(PlayerDto(riotId = "Me#1").matchesActivePlayer(null))
    }

    @Test fun itemIconUsesTheGivenPatchOrTheLatestListedAndStaysNullWhenMissing() {
        IconServer.start()
        // The first lookups return null: loading happens in the background, and these calls only
        // start it.
        assertNull(loadItemIcon(1001, ""))
        assertNull(loadItemIcon(1001, "14.1.1"))
        assertNull(loadItemIcon(3003, "14.1.1"))
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to five seconds until both icons of item 1001 appear.
        while ((loadItemIcon(1001, "") == null || loadItemIcon(1001, "14.1.1") == null) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNotNull(loadItemIcon(1001, ""))
        // An empty patch resolves to 15.2.1, the first entry of the served versions list.
        assertTrue("/cdn/15.2.1/img/item/1001.png" in IconServer.requests)
        assertTrue("/cdn/14.1.1/img/item/1001.png" in IconServer.requests)
        // After a pause, the 404 for item 3003 still yields null rather than an image.
        Thread.sleep(200)
        assertNull(loadItemIcon(3003, "14.1.1"))
    }
}
