/*
 * Renders the lobby's post-session survey card. LobbyRatingCard returns a ColumnScope lambda that
 * converts the accent to a Color and draws SurveyCardContent. All state is hoisted: the caller
 * owns the feedback text and both ratings and receives every change through callbacks, so the card
 * only reflects the values it is given. Each rating is null until answered, then 1 or -1. Submit
 * is enabled once both ratings are set, and the free-text field stays optional.
 */
package com.solsario.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solsario.app.theme.PunchColors
import com.solsario.shared.core.i18n.StringsProvider

/** The survey card's content for LobbyScreenBody, with SurveyCardContent's arguments. */
internal fun LobbyRatingCard(
	stringsProvider: StringsProvider,
	accent: Long,
	sessionFeedbackText: String,
	onFeedbackTextChange: (String) -> Unit,
	itemizationRating: Int?,
	onRateItemization: (Int) -> Unit,
	adviceRating: Int?,
	onRateAdvice: (Int) -> Unit,
	onSubmit: () -> Unit,
	onDismiss: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
	SurveyCardContent(
		stringsProvider, accent.color(), sessionFeedbackText, onFeedbackTextChange, itemizationRating,
		onRateItemization, adviceRating, onRateAdvice, onSubmit, onDismiss,
	)
}

/**
 * Stateless. Typing, rating or tapping a button changes nothing on screen until the caller updates
 * the matching argument and this recomposes. Every label is looked up by key through
 * stringsProvider.
 */
@Composable
private fun ColumnScope.SurveyCardContent(
	stringsProvider: StringsProvider,
	accent: Color,
	sessionFeedbackText: String,
	onFeedbackTextChange: (String) -> Unit,
	itemizationRating: Int?,
	onRateItemization: (Int) -> Unit,
	adviceRating: Int?,
	onRateAdvice: (Int) -> Unit,
	onSubmit: () -> Unit,
	onDismiss: () -> Unit,
) {
	// The card's children are centred horizontally, with 12dp gaps between the title, the text
	// field, the two questions and the action row.
	Column(
		modifier = Modifier
			.padding(20.dp)
			.fillMaxWidth(),
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.spacedBy(12.dp),
	) {
		// Título da Pesquisa
		Text(
			text = stringsProvider.get("lobby_session_rating_title"),
			style = MaterialTheme.typography.labelLarge,
			color = Color.White,
			fontWeight = FontWeight.Bold,
		)

		// Campo de Texto Aberto
		OutlinedTextField(
			value = sessionFeedbackText,
			onValueChange = onFeedbackTextChange,
			label = { Text(stringsProvider.get("survey_feedback_label")) },
			placeholder = { Text(stringsProvider.get("survey_sample_optional"), fontSize = 13.sp) },
			modifier = Modifier
				.fillMaxWidth()
				.height(80.dp),
			textStyle = MaterialTheme.typography.bodySmall.copy(color = Color.White),
			shape = RoundedCornerShape(12.dp),
			colors = OutlinedTextFieldDefaults.colors(
				focusedTextColor = Color.White,
				unfocusedTextColor = Color.White.copy(alpha = 0.7f),
				cursorColor = accent,
				focusedBorderColor = accent,
				unfocusedBorderColor = Color.White.copy(alpha = 0.2f),
			),
		)

		// Pergunta 1: Itemização
		Text(
			text = stringsProvider.get("survey_itemization_question"),
			style = MaterialTheme.typography.bodyMedium,
			color = Color.White.copy(alpha = 0.9f),
		)
		// Itemization answers: good sends 1, bad sends -1, and the highlight follows
		// itemizationRating. For example, when itemizationRating == 1 the green button is drawn at
		// 0.9 alpha and the red one at 0.3. When it is null, both buttons stay at 0.3.
		Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
			Button(
				onClick = { onRateItemization(1) },
				shape = RoundedCornerShape(12.dp),
				colors = ButtonDefaults.buttonColors(
					containerColor = PunchColors.cardGreen.copy(alpha = if (itemizationRating == 1) 0.9f else 0.3f),
					contentColor = Color.White,
				),
			) { Text(stringsProvider.get("like_rating_good")) }
			// Tapping bad while already at -1 sends -1 again. The card offers no way to clear a
			// rating back to null, so any reset must come from the caller.
			Button(
				onClick = { onRateItemization(-1) },
				shape = RoundedCornerShape(12.dp),
				colors = ButtonDefaults.buttonColors(
					containerColor = PunchColors.cardRed.copy(alpha = if (itemizationRating == -1) 0.9f else 0.3f),
					contentColor = Color.White,
				),
			) { Text(stringsProvider.get("dislike_rating_bad")) }
		}

		// Pergunta 2: Conselho
		Text(
			text = stringsProvider.get("survey_advice_question"),
			style = MaterialTheme.typography.bodyMedium,
			color = Color.White.copy(alpha = 0.9f),
		)
		// The advice answers mirror the itemization row but read and report adviceRating on their
		// own. Answering one question never changes the other, even though both rows reuse the
		// same good and bad label keys.
		Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
			Button(
				onClick = { onRateAdvice(1) },
				shape = RoundedCornerShape(12.dp),
				colors = ButtonDefaults.buttonColors(
					containerColor = PunchColors.cardGreen.copy(alpha = if (adviceRating == 1) 0.9f else 0.3f),
					contentColor = Color.White,
				),
			) { Text(stringsProvider.get("like_rating_good")) }
			// A red highlight appears only when adviceRating is exactly -1. Any other non-null
			// value leaves both advice buttons dimmed, yet it still enables submit.
			Button(
				onClick = { onRateAdvice(-1) },
				shape = RoundedCornerShape(12.dp),
				colors = ButtonDefaults.buttonColors(
					containerColor = PunchColors.cardRed.copy(alpha = if (adviceRating == -1) 0.9f else 0.3f),
					contentColor = Color.White,
				),
			) { Text(stringsProvider.get("dislike_rating_bad")) }
		}

		// Botões de Ação
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.spacedBy(12.dp),
			verticalAlignment = Alignment.Top,
		) {
			// Botão de Envio: só fica HABILITADO se ambas obrigatórias estiverem preenchidas
			Button(
				onClick = onSubmit,
				enabled = itemizationRating != null && adviceRating != null,
				shape = RoundedCornerShape(12.dp),
				colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = Color.White),
			) { Text(stringsProvider.get("survey_submit")) }

			// Skip is always enabled, whatever the ratings are. It calls onDismiss with no
			// arguments, so the typed text and ratings are not handed over here. Only onSubmit,
			// which is gated on both ratings being non-null, ends the survey with an answer.
			TextButton(onClick = onDismiss) { Text(stringsProvider.get("survey_skip"), color = Color.White.copy(alpha = 0.7f)) }
		}
	}
}
