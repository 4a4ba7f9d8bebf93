package com.solsario.app

import com.solsario.app.viewmodel.MatchOverlayViewModel
import com.solsario.shared.core.i18n.StringsProvider
import com.solsario.shared.core.update.AppUpdater
import com.solsario.shared.core.usecase.MatchState
import com.solsario.stubs.BetaAccessService
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate

/** The program's view model on [scope], its files in [dir]; a test may hand in its own beta answer and match states. */
fun testViewModel(
    scope: CoroutineScope,
    dir: Path = Files.createTempDirectory("punch-test"),
    checkBeta: suspend () -> Boolean = BetaAccessService()::isApproved,
    readMatchState: () -> MatchState = { MatchState.NoMatch },
    sendFeedback: (Int, Int, String) -> Unit = { _, _, _ -> },
    dailyCapSec: Int = 1800,
    today: () -> LocalDate = LocalDate::now,
) = MatchOverlayViewModel(
    StringsProvider(), checkBeta, readMatchState, sendFeedback,
    AppUpdater(dir.resolve("manifest.json").toUri().toString(), "1.0.0", dir),
    dir.resolve("usage.txt"), dailyCapSec, scope, today,
)
