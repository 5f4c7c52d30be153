package ir.lorredex.quran.arshad.yazahra.ui.about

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
 * Declared on RowScope so it only composes inside a Row, such as a button's content slot; the icon
 * and label sit side by side.
 */
@Composable
fun RowScope.AboutBackButtonContent() {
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
