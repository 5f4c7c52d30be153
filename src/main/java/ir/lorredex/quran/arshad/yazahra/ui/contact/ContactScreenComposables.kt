package ir.lorredex.quran.arshad.yazahra.ui.contact

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.lorredex.quran.arshad.yazahra.ui.theme.fontAwesome
import ir.lorredex.quran.arshad.yazahra.ui.theme.noorLotus

/**
 * Same content as the about screen's back button; change both together to keep the two screens
 * consistent.
 */
@Composable
fun RowScope.ContactBackButtonContent() {
    Text(
        text = "\uf060",
        fontFamily = fontAwesome,
        fontSize = 20.sp
    )
    Spacer(Modifier.width(4.dp))
    Text(
        text = "بازگشت",
        fontFamily = noorLotus,
        textAlign = TextAlign.Center
    )
}
